/*
 * Builds a stack of folder paths that starts with the Sapphyx/Data folder on external storage.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

import android.os.Environment;

import java.io.File;
import java.util.Stack;

public class FolderHistory {

    String filepath = "/Sapphyx/Data/";

    Stack<String> folderHistory = new Stack<String>();

    public Stack<String> getHistory() {

        File pathName = new File(Environment.getExternalStorageDirectory(), filepath);

        // Each call pushes the path again, so repeated calls leave duplicates in the same stack.
        folderHistory.add(pathName.toString());

        return folderHistory;

    }

}
