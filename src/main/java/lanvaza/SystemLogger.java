/*
 * Loads the logging configuration from a classpath resource, then writes one block of client
 * system data to the um logger between separator lines. getInstance lazily creates the single
 * instance. logSystemInfo also assigns the public static log and the API logger. Every value comes
 * from a new SystemInfo, apart from the runtime, which is computed from the start-up ready time.
 */
package lanvaza;

import com.bley.internal.APILogger;
import com.wellabex.lanvaza.main.StartLanvaZa;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * SystemLogger class gathering informations about client System
 */
public final class SystemLogger {
    private static SystemLogger instance;
    public static Logger log;

    private SystemLogger() {
    }

    /**
     * Method returning SystemLogger instance, if instance doesn't exist,
     * create it and return it.
     *
     * @return SystemLogger instance.
     */
    public synchronized static SystemLogger getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null)
            instance = new SystemLogger();
        return instance;
    }

    /**
     * Method create StringBuffer of important data such as :
     * OS,OS architecture,Memory information,LanvaZa versions
     * Created StringBuffer is written to the "um" logger
     */
    public final void logSystemInfo() {
        // The configuration is read before the um logger is set up, because readConfiguration
        // resets logger levels; setting ALL afterwards keeps that level in force.
        try (InputStream config = this.getClass().getResourceAsStream("/res/system/loggerconf.ini")) {
            LogManager.getLogManager().readConfiguration(config);
        } catch (IOException e) {
            e.printStackTrace();
        }

        log = Logger.getLogger("um");
        log.setLevel(Level.ALL);
        LogManager.getLogManager().addLogger(log);
        // The API logger is given the com.bley logger.
        APILogger.logger = Logger.getLogger("com.bley");
        SystemInfo systemInfo = new SystemInfo();

        log.info("--------System Data----------");
        // Each entry is a key=value line and the last one has no trailing newline, so the whole
        // block is logged as a single record.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("userOS=").append(systemInfo.osName).append("\n");
        stringBuffer.append("cpua=").append(systemInfo.dataModel).append("\n");
        stringBuffer.append("osa=").append(systemInfo.osArchitecture).append("\n");
        stringBuffer.append("javaVM=").append(systemInfo.vmVersion).append("\n");
        stringBuffer.append("locale=").append(systemInfo.language).append("\n");
        String runtime;
        // A readyTime of 0 means no ready time was recorded, so the runtime is shown as a dash.
        if (StartLanvaZa.readyTime == 0) runtime = "-";
        else {
            // The elapsed milliseconds are stored in runtimeMillis. For example, 3 723 000 ms gives
            // "01:02:03".
            systemInfo.runtimeMillis = System.currentTimeMillis() - StartLanvaZa.readyTime;
            runtime = String.format("%02d:%02d:%02d",
                    systemInfo.runtimeMillis / 1000 / 60 / 60,
                    systemInfo.runtimeMillis / 1000 / 60 % 60,
                    systemInfo.runtimeMillis / 1000 % 60);
        }
        stringBuffer.append("runtime=").append(runtime).append("\n");
        stringBuffer.append("startuptime=").append(systemInfo.startupMillis).append("\n");
        stringBuffer.append("uml=").append(systemInfo.productName).append("\n");
        stringBuffer.append("umv=").append(systemInfo.appVersion).append("\n");
        stringBuffer.append("TotalMem=").append(systemInfo.totalMemory).append("\n");
        stringBuffer.append("MaxMem=").append(systemInfo.maxMemory).append("\n");
        stringBuffer.append("FreeMem=").append(systemInfo.freeMemory);
        log.info(stringBuffer.toString());
        log.info("-----------------------------");

    }
}
