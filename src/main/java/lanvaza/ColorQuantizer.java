package lanvaza;

/**
 * Neural-Net quantization algorithm
 */
public final class ColorQuantizer {
	private byte[] pixels; /* the input image itself */
	private int length; /* length of input image in pixels */
	private int samplingFactor; /* sampling factor */
	private int alphaDecay;

	private int[] netindex = new int[256]; /* for network lookup - really 256 */
	private int[] bias = new int[256]; /* bias and freq arrays for learning */
	private int[] freq = new int[256];
	private int[] radpower = new int[32]; /* radpower for precomputation */
	private int[][] network; /* the network itself - [netsize][4] */

	/*
	 * initializes network, accepts: pixels to quantize, pixels size, sample
	 * factor
	 */

	/**
	 * Constructor: ColorQuantizer
	 * 
	 * @param thepic
	 *            the array representation (byte, one byte per pixel, triples!) of the original picture
	 * @param len
	 *            the length of the array
	 * @param sample
	 *            the sample factor
	 */
	public ColorQuantizer(byte[] thepic, int len, int sample) {

		int i;
		int[] p;

		pixels = thepic;
		length = len;
		samplingFactor = sample;

		network = new int[256][];
		for (i = 0; i < 256; i++) {
			network[i] = new int[4];
			p = network[i];
			// Neurons start evenly spaced along the grey diagonal in the 4-bit-scaled space used
			// during learning. For example, i = 128 gives (128 << 12) / 256 = 2048 for all three
			// channels.
			p[0] = p[1] = p[2] = (i << 12) / 256;
			freq[i] = 256;
			bias[i] = 0;
		}
	}

	/**
	 * Search for BGR values 0..255 (after net is unbiased) and return colour index
	 */
	public final int lookupIndex(int b, int g, int r) {

		int i, j, dist, a, bestd;
		int[] p;
		int best;

		// This starts above the largest possible distance of 765, so the first neuron checked
		// always becomes the best match.
		bestd = 1000; /* biggest possible dist is 256*3 */
		best = -1;
		// This needs buildColorMap to have run first, so the network is sorted by green and
		// netindex is filled. The search walks up and down from the entry for this green value.
		i = netindex[g]; /* index on g */
		j = i - 1; /* start at netindex[g] and work outwards */

		while ((i < 256) || (j >= 0)) {
			if (i < 256) {
				p = network[i];
				dist = p[1] - g; /* inx key */
				// The network is sorted by green, so once the green difference alone reaches
				// bestd, no later entry on this side can be closer.
				if (dist >= bestd)
					i = 256; /* stop iter */
				else {
					i++;
					if (dist < 0)
						dist = -dist;
					a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < bestd) {
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							// This returns the neuron's original position, which is its index in
							// the colour map.
							best = p[3];
						}
					}
				}
			}
			if (j >= 0) {
				p = network[j];
				dist = g - p[1]; /* inx key - reverse dif */
				if (dist >= bestd)
					j = -1; /* stop iter */
				else {
					j--;
					if (dist < 0)
						dist = -dist;
					a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < bestd) {
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							best = p[3];
						}
					}
				}
			}
		}
		return (best);
	}

	/**
	 * Main Learning Loop
	 */
	public final byte[] buildColorMap() {

		int i, j, b, g, r;
		int radius;
		int rad; /* radius on given dist */
		int alpha; /* biased by 10 bits */
		int step, delta, samplePixels;

		int pix; /* byte offset of the current sample */
		int lim;

		// Images under 503 pixels (1509 bytes) sample every pixel.
		if (length < (1 * 3 * 503)) {
			samplingFactor = 1;
		}
		// Learning slows more gently at higher sampling factors. For example, a sample factor of
		// 10 gives 30 + 9/3 = 33.
		alphaDecay = 30 + ((samplingFactor - 1) / 3);
		pix = 0;
		samplePixels = length / (3 * samplingFactor);
		// Alpha and radius shrink after every 1% of the samples.
		delta = samplePixels / 100;
		alpha = 1024;
		// A radius of 2048 >> 6 gives 32, which matches the size of radpower.
		radius = 2048; // 32<<6

		rad = radius >> 6;
		for (i = 0; i < rad; i++)
			radpower[i] = alpha * (((rad * rad - i * i) << 8) / (rad * rad));

		// The step is 3 times a prime that does not divide length, so the sample offsets stay on
		// pixel boundaries and wrap through many different pixels. This assumes length is a
		// multiple of 3.
		if (length < (1 * 3 * 503))
			step = 3;
		else if ((length % 499) != 0)
			step = (1 * 3 * 499);
		else if ((length % 491) != 0)
			step = (1 * 3 * 491);
		else if ((length % 487) != 0)
			step = (1 * 3 * 487);
		else
			step = (1 * 3 * 503); // default step size used here!

		i = 0;
		while (i < samplePixels) {
			// Pixels are read as B, G, R triples and scaled by 16 to match the network.
			b = (pixels[pix] & 0xff) << 4; // Blue
			g = (pixels[pix + 1] & 0xff) << 4; // Green
			r = (pixels[pix + 2] & 0xff) << 4; // Red
			j = contest(b, g, r);

			alterSinglePixel(alpha, j, b, g, r);
			if (rad != 0)
				alterNeighbours(rad, j, b, g, r); // Alter Neighbours

			pix += step;
			if (pix >= length)
				pix -= length;

			i++;

			// With fewer than 100 samples delta is 0, and this keeps the modulo below from
			// dividing by zero.
			if (delta == 0)
				delta = 1;
			if (i % delta == 0) {
				alpha -= alpha / alphaDecay;
				radius -= radius / 30;
				rad = radius >> 6;
				// A radius below 2 stops the neighbour updates.
				if (rad <= 1)
					rad = 0;
				for (j = 0; j < rad; j++)
					radpower[j] = alpha * (((rad * rad - j * j) << 8) / (rad * rad));
			}
		}

		// Values must be back in 0..255 before buildIndex indexes by green.
		unbiasnet();
		buildIndex();

		lim = 256;
		byte[] map = new byte[3 * lim];
		int[] index = new int[lim];
		// The sorted neurons are mapped back to their original order, so lookupIndex results index
		// straight into the 768-byte B, G, R map.
		for (i = 0; i < lim; i++)
			index[network[i][3]] = i;
		int k = 0;
		for (i = 0; i < lim; i++) {
			j = index[i];
			map[k++] = (byte) (network[j][0]);
			map[k++] = (byte) (network[j][1]);
			map[k++] = (byte) (network[j][2]);
		}

		return map;
	}

	/**
	 * Search for biased BGR values
	 */
	private int contest(int b, int g, int r) {

		/* finds closest neuron (min dist) and updates freq */
		/* finds best neuron (min dist-bias) and returns position */
		/* for frequently chosen neurons, freq[i] is high and bias[i] is negative */

		int i, dist, a, biasdist, betafreq;
		int bestpos, bestbiaspos, bestd, bestbiasd;
		int[] n;

		bestd = Integer.MAX_VALUE;
		bestbiasd = bestd;
		bestpos = -1;
		bestbiaspos = bestpos;

		for (i = 0; i < 256; i++) {
			n = network[i];
			dist = n[0] - b;
			if (dist < 0) {
				dist = -dist;
			}
			a = n[1] - g;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			a = n[2] - r;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			if (dist < bestd) {
				bestd = dist;
				bestpos = i;
			}
			// Frequently chosen neurons have negative bias, which raises their biased distance so
			// other neurons get a chance.
			biasdist = dist - ((bias[i]) >> (12));
			if (biasdist < bestbiasd) {
				bestbiasd = biasdist;
				bestbiaspos = i;
			}
			// Every neuron's freq decays by 1/1024, and that same amount goes into its bias.
			betafreq = (freq[i] >> 10);
			freq[i] -= betafreq;
			bias[i] += (betafreq << 10);
		}
		// Only the unbiased nearest neuron is rewarded, but the biased winner is the one returned.
		freq[bestpos] += 64;
		bias[bestpos] -= 65536;

		return (bestbiaspos);
	}

	/**
	 * Move neuron i towards biased (b, g, r) by factor alpha
	 */
	private void alterSinglePixel(int alpha, int i, int b, int g, int r) {
		/* alter hit neuron */
		int n[] = network[i];
		// With alpha = 1024 the neuron moves fully onto the sample.
		n[0] -= (alpha * (n[0] - b)) / 1024;
		n[1] -= (alpha * (n[1] - g)) / 1024;
		n[2] -= (alpha * (n[2] - r)) / 1024;
	}

	/**
	 * Move adjacent neurons by precomputed alpha*(1-((i-j)^2/[r]^2)) in radpower[|i-j|]
	 */
	private void alterNeighbours(int rad, int i, int b, int g, int r) {

		int j, k, lo, hi, a, m;
		int[] p;

		// lo and hi are exclusive bounds, clamped so that j and k stay within 0..255.
		lo = i - rad;
		if (lo < -1) {
			lo = -1;
		}
		hi = i + rad;
		if (hi > 256) {
			hi = 256;
		}

		j = i + 1;
		k = i - 1;
		m = 1;
		while ((j < hi) || (k > lo)) {
			a = radpower[m++];
			if (j < hi) {
				p = network[j++];
				try {
					// Dividing by 262144 (1024 * 256) undoes the scaling stored in radpower.
					p[0] -= (a * (p[0] - b)) / 262144;
					p[1] -= (a * (p[1] - g)) / 262144;
					p[2] -= (a * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
			if (k > lo) {
				p = network[k--];
				try {
					p[0] -= (a * (p[0] - b)) / 262144;
					p[1] -= (a * (p[1] - g)) / 262144;
					p[2] -= (a * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Unbias network to give byte values 0..255 and record position i to prepare for sort
	 */
	private void unbiasnet() {

		int i;

		for (i = 0; i < 256; i++) {
			network[i][0] >>= 4;
			network[i][1] >>= 4;
			network[i][2] >>= 4;
			// This records the original position before buildIndex reorders the entries.
			network[i][3] = i; // record colour no
		}
	}

	/**
	 * Sort network and build netindex[0..255]
	 */
	private void buildIndex() {

		int i, j, smallpos, smallval;
		int[] p;
		int[] q;
		int previouscol, startpos;

		previouscol = 0;
		startpos = 0;
		// This is a selection sort on green that swaps whole entries.
		for (i = 0; i < 256; i++) {
			p = network[i];
			smallpos = i;
			smallval = p[1]; /* index on g */
			/* find smallest in i..netsize-1 */
			for (j = i + 1; j < 256; j++) {
				q = network[j];
				if (q[1] < smallval) {
					smallpos = j;
					smallval = q[1]; /* index on g */
				}
			}
			q = network[smallpos];
			/* swap p (i) and q (smallpos) entries */
			if (i != smallpos) {
				j = q[0];
				q[0] = p[0];
				p[0] = j;
				j = q[1];
				q[1] = p[1];
				p[1] = j;
				j = q[2];
				q[2] = p[2];
				p[2] = j;
				j = q[3];
				q[3] = p[3];
				p[3] = j;
			}
			/* smallval entry is now in position i */

			if (smallval != previouscol) {
				// A green value maps to the middle of its run of entries. Green values with no
				// entry map to the start of the next run.
				netindex[previouscol] = (startpos + i) >> 1;
				for (j = previouscol + 1; j < smallval; j++)
					netindex[j] = i;
				previouscol = smallval;
				startpos = i;
			}
		}
		netindex[previouscol] = (startpos + 255) >> 1;
		// Green values above the largest one present map to the last entry.
		for (j = previouscol + 1; j < 256; j++)
			netindex[j] = 255; /* really 256 */
	}
}
