// Stand-in for ir.mahdi.mzip.zip.ZipArchive (Mzip-Android), which is not served: the same two calls,
// handed on to zip4j. zip adds one file to an archive (creating it when missing); unzip extracts an
// archive into a folder. Failures are logged, as the library did.
package ir.mahdi.mzip.zip;

import android.util.Log;

import net.lingala.zip4j.ZipFile;

import java.io.File;

public class ZipArchive {

    public static void zip(String targetPath, String destinationFilePath, String password) {
        try {
            // Added without ZipParameters, so zip4j leaves entries unencrypted even when a
            // password is given, and a folder is not added with addFolder, unlike Mzip, which used
            // AES and zipped folders.
            zipFile(destinationFilePath, password).addFile(new File(targetPath));
        } catch (Exception e) {
            Log.e("ZipArchive", "zip " + targetPath + ": " + e.getMessage());
        }
    }

    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try {
            zipFile(targetZipFilePath, password).extractAll(destinationFolderPath);
        } catch (Exception e) {
            Log.e("ZipArchive", "unzip " + targetZipFilePath + ": " + e.getMessage());
        }
    }

    private static ZipFile zipFile(String path, String password) {
        return password == null || password.isEmpty() ? new ZipFile(path) : new ZipFile(path, password.toCharArray());
    }
}
