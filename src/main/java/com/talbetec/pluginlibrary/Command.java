/*
 * Builds the 7z shell command lines that HtmlPluginUtil hands to P7ZipApi for extracting or
 * creating archives.
 */
package com.talbetec.pluginlibrary;

public class Command {
    //解压缩命令
    public static String getExtractCmd(String fileName, String unZipPath) {
        // Uses x (extract with full paths), -o for the output folder and -aoa to overwrite
        // existing files without prompting; for example, ("a.zip", "/d/") gives 7z x 'a.zip'
        // '-o/d/' -aoa.
        return String.format("7z x '%s' '-o%s' -aoa", fileName, unZipPath);
    }

    //压缩命令
    public static String getCompressCmd(String filePath, String zipPath, String zipFileType) {
        // The archive type goes straight after -t, so "zip" gives -tzip.
        return String.format("7z a -t%s '%s' '%s'", zipFileType, zipPath, filePath);
    }
}
