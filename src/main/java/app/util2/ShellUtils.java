package app.util2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *   desc: shell相关工具类
 * </pre>
 */
public final class ShellUtils {

    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令并且输出结果
     * @param command 命令
     * @param isRooted 是否需要root权限
     */
    public static CommandResult execCommand(final String command, final boolean isRooted) {
        return execCommand(new String[]{command}, isRooted, true);
    }

    /**
     * 执行命令并且输出结果
     * @param commands 命令列表
     * @param isRooted 是否需要root权限
     */
    public static CommandResult execCommands(final List<String> commands, final boolean isRooted) {
        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
    }

    /**
     * 执行命令并且输出结果
     * @param command 命令
     * @param isRooted 是否需要root权限
     * @param isNeedResultMsg 是否需要结果消息
     */
    public static CommandResult execCommand(final String command, final boolean isRooted, final boolean isNeedResultMsg) {
        return execCommand(new String[]{command}, isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令并且输出结果
     * @param commands 命令列表
     * @param isRooted 是否需要root权限
     * @param isNeedResultMsg 是否需要结果消息
     */
    public static CommandResult execCommand(final List<String> commands,final boolean isRooted,final boolean isNeedResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令并且输出结果
     * @param commands 命令数组
     * @param isRooted 是否需要root权限
     */
    public static CommandResult execCommand(final String[] commands, final boolean isRooted) {
        return execCommand(commands, isRooted, true);
    }

    public static class CommandResult {
        public int resultCode;
        public String successMsg;
        public String errorMsg;

        public CommandResult(final int result,final String successMsg,final String errorMsg) {
            this.resultCode = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 执行命令 并且输出结果
     * command like 'chmod 777 filepath'
     * @param commands 命令数组
     * @param isRooted 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     */
    public static CommandResult execCommand(final String[] commands,final boolean isRooted,final boolean isNeedResultMsg) {
        // -1 stays the result when there are no commands or when an exception occurs before
        // waitFor. Null or empty commands start no process.
        int result = -1;
        if (commands == null || commands.length == 0) return new CommandResult(result, null, null);
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // With isRooted the commands go to su instead of sh.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, and each command is terminated by a newline.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit ends the shell; without it waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();
            // Both outputs are read to their end before waiting, the errors on a thread of their
            // own, so that no full pipe stops the shell. Lines are joined with no separator.
            // When messages are not needed, both stay null.
            final StringBuilder out = new StringBuilder();
            final StringBuilder err = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(),"UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(),"UTF-8"));
            final BufferedReader errorReader = errorResult;
            Thread errorThread = new Thread(() -> readLines(errorReader, err));
            errorThread.start();
            readLines(successResult, out);
            errorThread.join();
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = out;
                errorMsg = err;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(os, successResult, errorResult);
            // The process is destroyed even on failure.
            if (process != null) process.destroy();
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    private static void readLines(BufferedReader reader, StringBuilder lines) {
        try {
            String line;
            while ((line = reader.readLine()) != null) lines.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
