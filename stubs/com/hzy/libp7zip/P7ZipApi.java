// Stand-in for the native p7zip library's command API (com.hzy.libp7zip.P7ZipApi): it reads the
// "7z x <archive> -o<dir> -aoa" command the callers build and hands the unpacking of zip and 7z
// archives to Apache Commons Compress (org.apache.commons:commons-compress, with org.tukaani:xz for 7z).
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.examples.Expander;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class P7ZipApi {
    // 7-Zip's exit codes
    private static final int EXIT_OK = 0, EXIT_FATAL = 2, EXIT_COMMAND_LINE = 7;

    public static int executeCommand(String command) {
        List<String> args = split(command);
        if (args.size() < 3 || !args.get(1).equals("x")) {
            return EXIT_COMMAND_LINE;
        }
        String archive = null;
        String outDir = ".";
        for (String arg : args.subList(2, args.size())) {
            if (arg.startsWith("-o")) {
                outDir = arg.substring(2);
            } else if (arg.equals("-aoa") || arg.equals("-y")) {
                // files are always overwritten without a prompt
            } else if (archive == null && !arg.startsWith("-")) {
                archive = arg;
            } else {
                return EXIT_COMMAND_LINE;
            }
        }
        if (archive == null) {
            return EXIT_COMMAND_LINE;
        }
        try {
            File dir = new File(outDir);
            dir.mkdirs();
            new Expander().expand(new File(archive), dir);
            return EXIT_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return EXIT_FATAL;
        }
    }

    /** Splits a command line on blanks; single or double quotes keep blanks inside one argument. */
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else arg.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                if (arg == null) arg = new StringBuilder();
            } else if (Character.isWhitespace(c)) {
                if (arg != null) args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null) arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (arg != null) args.add(arg.toString());
        return args;
    }
}
