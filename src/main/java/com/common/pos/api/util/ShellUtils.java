/*
 * Each execCommand starts one shell process and writes every command to its stdin. It then reads
 * all of stdout, then stderr, and waits for the exit code. A started process is always destroyed
 * afterwards, and the result carries the exit code and both outputs.
 */
package com.common.pos.api.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs shell commands through "su" (isRoot) or "sh", one command a line, then "exit".
 * The settings "device.su" and "device.sh" name another shell (a board stand-in off the device).
 */
public class ShellUtils {

    /**
     * Sent after the commands so the shell ends and its output streams reach end of file, which
     * readLines waits for.
     */
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";

    private ShellUtils() {
    }

    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[]{command}, isRoot);
    }

    /**
     * successMsg and errorMsg hold the shell's output lines joined without line ends, so a single
     * number read with cat can be parsed as it is.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        int result = -1;
        // With nothing to run, the outputs are null. A run that fails returns empty strings
        // instead.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        try {
            // Only the shell itself is exec'd and the commands travel over stdin, so quoting
            // follows shell rules, not Runtime.exec tokenizing.
            process = Runtime.getRuntime().exec(isRoot ? System.getProperty("device.su", "su")
                    : System.getProperty("device.sh", "sh"));
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so {null} still starts a shell, sends exit and returns
                // its exit code.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            // Closing stdin gives the shell end of input even if exit was not obeyed.
            os.close();
            readLines(process.getInputStream(), successMsg);
            readLines(process.getErrorStream(), errorMsg);
            // Called once both streams are drained, so the exit code comes after the shell has
            // finished writing.
            result = process.waitFor();
        } catch (IOException e) {
            // On an I/O or interrupt failure the result stays -1, and the outputs keep whatever
            // was read so far.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg.toString(), errorMsg.toString());
    }

    private static void readLines(java.io.InputStream in, StringBuilder out) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            // No separator is added: output "1\n2" comes back as "12".
            out.append(line);
        }
        reader.close();
    }

    /**
     * Plain public fields. successMsg and errorMsg are null only when there was nothing to run.
     */
    public static class CommandResult {
        /** the shell's exit code, -1 when it could not run **/
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
