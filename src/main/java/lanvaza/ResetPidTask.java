/*
 * Runnable that writes the PID value to the shared SystemPreferences when run; the startup frame
 * given to the constructor is ignored.
 */
package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

/**
 * Resets the PID to -1
 */
public final class ResetPidTask implements Runnable
{

		public ResetPidTask(StartLanvaZa frame)
		{
		}

		@Override
		public final void run()
		{
				SystemPreferences sp = SystemPreferences.getInstance();
				sp.setPID(-1);
		}
}
