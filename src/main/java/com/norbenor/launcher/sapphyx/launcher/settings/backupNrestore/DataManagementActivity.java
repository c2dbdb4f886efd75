/*
 * Shows a launcher data-management screen: a horizontal, page-snapping strip of three action cards
 * (backup, restore, reset) above a vertical list of entries read through FileList from the Sapphyx
 * data folder on external storage. onCreate wires both RecyclerViews, fills the file list once,
 * then appends the action cards and tells their adapter to redraw. The options menu either reloads
 * the file list, shows the device name, free external space and data path in a toast, or opens a
 * help dialog. The static size helpers work without an instance.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.DataItems;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.DataManagementAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.FilesAdapter;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataManagementActivity extends AppCompatActivity {

    /**
     * managementBar holds the action cards; dataList holds the file entries.
     */
    RecyclerView managementBar, dataList;

    Toolbar toolbar;

    DataManagementAdapter mAdapter;

    FilesAdapter filesAdapter;

    View rootView;
    FrameLayout filesHolder;

    /**
     * Backing list for the action cards; it starts empty and is filled by prepareActionData after
     * the adapter is created.
     */
    private List<DataItems> cardList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_data_management);

        filesHolder = findViewById(R.id.data_browser_container);
        managementBar = findViewById(R.id.data_list);
        dataList = findViewById(R.id.data_browser_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Raw cast because the adapter takes an ArrayList; it works since cardList is created as
        // one.
        mAdapter = new DataManagementAdapter((ArrayList) cardList, DataManagementActivity.this);

        LinearLayoutManager mgrManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        managementBar.setLayoutManager(mgrManager);
        managementBar.setItemAnimator(new DefaultItemAnimator());
        managementBar.setAdapter(mAdapter);

        dataList.setLayoutManager(new LinearLayoutManager(this));
        filesAdapter = new FilesAdapter(this);
        // The file list only gets an adapter inside populateRecyclerViewValues, and only when the
        // data folder exists; otherwise dataList stays without one.
        populateRecyclerViewValues("root");

        SnapHelper helper = new PagerSnapHelper();
        // PagerSnapHelper makes the horizontal strip settle on one card at a time after a fling.
        helper.attachToRecyclerView(managementBar);

        AnimationHelper.animateGroup(findViewById(R.id.data_container), findViewById(R.id.data_browser_container));
        // Must run after mAdapter exists, since it ends with notifyDataSetChanged on it.
        prepareActionData(rootView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.data_mngm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.refresh:
                // Rebuilds the list from the folder again; if the folder is gone, nothing is
                // replaced and the earlier entries stay on screen.
                populateRecyclerViewValues("root");
                Toast.makeText(this, "Refreshing data directory", Toast.LENGTH_SHORT).show();

                return true;

            case R.id.directory:
                // Joins three parts with the path separator, e.g. "Maker
                // One/1,907MB//Sapphyx/Data/"; the size part is "###" when external storage is not
                // mounted.
                Toast.makeText(this, getDeviceName() + File.separator + getAvailableExternalMemorySize() + File.separator + filepath, Toast.LENGTH_LONG).show();
                return true;

            case R.id.help:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.data_mngm_help_title)
                        .setMessage(R.string.data_mngm_help_details)
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds FileDATA entries; it is rebuilt from scratch on every populate that finds the folder.
     */
    private ArrayList listContentArr;
    /**
     * Relative to the external storage root; the existence check in populateRecyclerViewValues
     * uses this path, while the entries come from FileList built with folderName.
     */
    private String filepath = "/Sapphyx/Data/";

    public void populateRecyclerViewValues(String folderName){
        File file = new File(Environment.getExternalStorageDirectory(), filepath);
        Log.i("Steps", "populateRecyleverView");
        if(file.exists()){
            //setup recycler view items here.
            listContentArr = new ArrayList();
            FileList fileList = new FileList(folderName);

            String[][] fileListElements = fileList.getFileList();
            // Each row of the FileList result is read as name, detail and image at indices 0, 1
            // and 2, so every row needs at least three elements.
            for(int index = 0; index < fileListElements.length; index ++){
                FileDATA fileData = new FileDATA();
                fileData.setFileName(fileListElements[index][0]);
                fileData.setDetail(fileListElements[index][1]);
                fileData.setFileImage(fileListElements[index][2]);
                listContentArr.add(fileData);
            }

            filesAdapter.setListContent(listContentArr);
            dataList.setAdapter(filesAdapter);
        }
    }

    private void prepareActionData(View rootView) {

        DataItems dataItems = new DataItems(rootView, "Backup Data", "Create a copy of your launcher data.", R.drawable.ic_data_backup);
        cardList.add(dataItems);

        dataItems = new DataItems(rootView, "Restore Data", "Restore launcher data backup.", R.drawable.ic_data_restore);
        cardList.add(dataItems);

        dataItems = new DataItems(rootView, "Reset Launcher", "Delete all launcher data", R.drawable.ic_refresh);
        cardList.add(dataItems);

        mAdapter.notifyDataSetChanged();
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, case-insensitively:
        // manufacturer "maker" with model "maker One" gives "Maker One", and model "One" gives
        // "Maker One" through the else branch.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Null or empty input gives an empty string rather than failing on charAt(0).
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean externalMemoryAvailable() {
        // Only the MEDIA_MOUNTED state counts; read-only mounts and every other state report no
        // storage.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free bytes are the blocks available to the app times the block size, both held as
            // long so large volumes do not overflow an int.
            return formatSize(availableBlocks * blockSize);
        } else {
            return "###";
        }
    }

    public static String formatSize(long size) {
        // Stays null below 1024, so plain byte counts get no unit.
        String suffix = null;

        // Divides by 1024 at most twice with integer truncation, so the largest unit is MB:
        // 5,000,000 gives 4882 KB, then 4MB; 2,000,000,000 gives 1907 MB.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right: "1907" has length 4, so a comma goes
        // at offset 1 giving "1,907", then the offset drops to -2 and the loop ends.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
