// Stand-in for the native p7zip library's command API (com.hzy.libp7zip.P7ZipApi): it reads the
// "7z x '<archive>' '-o<dir>' -aoa" command the callers build and hands the unpacking of zip and 7z
// archives to Apache Commons Compress (org.apache.commons:commons-compress, with org.tukaani:xz for 7z).
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.examples.Expander;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {
    // 7-Zip's exit codes
    private static final int EXIT_OK = 0, EXIT_FATAL = 2, EXIT_COMMAND_LINE = 7;
    /** The one command form the callers build; files are always overwritten without a prompt. */
    private static final Pattern EXTRACT = Pattern.compile("7z x '([^']*)' '-o([^']*)' -aoa");

    public static int executeCommand(String command) {
        Matcher m = EXTRACT.matcher(command);
        if (!m.matches()) {
            return EXIT_COMMAND_LINE;
        }
        try {
            File dir = new File(m.group(2));
            dir.mkdirs();
            new Expander().expand(new File(m.group(1)), dir);
            return EXIT_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return EXIT_FATAL;
        }
    }
}
