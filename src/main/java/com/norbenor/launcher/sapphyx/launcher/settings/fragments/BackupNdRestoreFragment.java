/*
 * Builds the backup-and-restore settings screen. It has a horizontal bar of three action cards, a
 * vertical list of entries read through FileList, and a one-line summary of device name, free
 * external space and the data folder path. onCreateView binds the views, creates both adapters,
 * fills the file list and then the action cards. The refresh button reruns the file-list fill.
 * Static helpers measure free external space and format it as a grouped KB or MB string.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.DataItems;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.DataManagementAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.FilesAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore.FileDATA;
import com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupNdRestoreFragment extends Fragment{

    View v;

    RecyclerView managementBar;
    DataManagementAdapter mAdapter;
    /**
     * Backing list for the management bar. prepareActionData clears it, adds three entries and
     * then notifies mAdapter.
     */
    private List<DataItems> cardList = new ArrayList<>();

    // Use to assist in the population of the recyclerview
    FrameLayout filesHolder;
    RecyclerView dataList;
    Button refreshButton;
    FilesAdapter filesAdapter;
    /**
     * A new list is built on each populateRecyclerViewValues call that finds the data folder.
     */
    private ArrayList<FileDATA> listContentArr;

    // Use to store static values for this fragment
    TextView dataSummary;
    /**
     * Resolved against the external storage root for the folder check, and appended as-is to the
     * summary text.
     */
    private String filepath = "/Sapphyx/Data/";

    /**
     * Creates New Instance
     *
     * @param instance instance number
     * @return New Instance of this Fragment
     */
    public static BackupNdRestoreFragment newInstance(final int instance) {
        // The instance number is kept in the arguments bundle, which Android restores when it
        // recreates the fragment, unlike constructor parameters.
        final Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        final BackupNdRestoreFragment fragment = new BackupNdRestoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_data_management, container, false);

        // Map Lists and Views to ID's
        filesHolder = rootView.findViewById(R.id.data_browser_container);
        managementBar = rootView.findViewById(R.id.data_list);
        dataList = rootView.findViewById(R.id.data_browser_list);
        dataSummary = rootView.findViewById(R.id.data_summary);
        refreshButton = rootView.findViewById(R.id.button_refresh);

        // Refresh button
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the same "root" path used at startup. If the data folder is
                // missing, the list is left unchanged, but the toast still shows.
                populateRecyclerViewValues("root");
                Toast.makeText(getContext(), "Refreshing data directory", Toast.LENGTH_SHORT).show();
            }
        });

        // Set Summary to values gathered
        dataSummary.setText(getDeviceName()+ File.separator + getAvailableExternalMemorySize() + File.separator + filepath);

        // Setup Managment Bar
        mAdapter = new DataManagementAdapter((ArrayList<DataItems>) cardList, getContext());
        // The action cards scroll horizontally, while dataList below uses the default vertical
        // layout.
        RecyclerView.LayoutManager mLayoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        managementBar.setLayoutManager(mLayoutManager);
        managementBar.setItemAnimator(new DefaultItemAnimator());
        managementBar.setAdapter(mAdapter);

        // Setup display list for data subfiles
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        // filesAdapter must exist before populateRecyclerViewValues runs below, because that
        // method hands it the rows and attaches it to dataList.
        filesAdapter = new FilesAdapter(getContext());

        // Populate the display list of data
        populateRecyclerViewValues("root");

        // Prepare Content Management buttons
        prepareActionData(v);

        return rootView;
    }

    // Populates the display list of files
    public void populateRecyclerViewValues(String path) {
        // Function Vars
        final File dataDir = new File(Environment.getExternalStorageDirectory(), filepath);

        Log.i("Steps", "populateRecyleverView");

        // When the folder is absent nothing is rebuilt, so the list keeps its earlier contents, or
        // stays empty on first load.
        if (dataDir.exists()) {
            // Get the files of the data directory
            listContentArr = new ArrayList<>();
            // The path argument goes only to FileList; the existence check above always uses the
            // fixed data folder.
            FileList fileList = new FileList(path);
            final String[][] fileRows = fileList.getFileList();

            // Each row is read as name, detail and image at indices 0, 1 and 2, so every row needs
            // at least three entries.
            for (int i = 0; i < fileRows.length; i++) {
                FileDATA fileData = new FileDATA();
                fileData.setFileName(fileRows[i][0]);
                fileData.setDetail(fileRows[i][1]);
                fileData.setFileImage(fileRows[i][2]);
                listContentArr.add(fileData);
            }
            filesAdapter.setListContent(listContentArr);
            dataList.setAdapter(filesAdapter);
        }
    }

    private void prepareActionData(View v) {
        cardList.clear();
        DataItems item = new DataItems(v, "Backup Data", "", R.drawable.ic_data_backup);
        cardList.add(item);
        item = new DataItems(v, "Restore Data", "", R.drawable.ic_data_restore);
        cardList.add(item);
        item = new DataItems(v, "Reset Launcher", "", R.drawable.ic_refresh);
        cardList.add(item);

        // The cards are added after mAdapter was built, so the adapter is told to redraw.
        mAdapter.notifyDataSetChanged();
    }

    // Returns Device Name
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-insensitive, so a model that already starts with the maker name is not
        // doubled. Maker "Google" with model "Pixel 3" gives "Google Pixel 3", while model "google
        // pixel" gives "Google pixel".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Returns the string with its first letter capitalized
    private String capitalize(String s) {
        // Null or empty input gives an empty string; otherwise only the first character changes,
        // e.g. "pixel" becomes "Pixel".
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
        // Free space is measured only when the state is exactly MEDIA_MOUNTED; read-only or
        // removed storage counts as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Free bytes are available blocks times block size. For example, 1,310,720 blocks of
            // 4096 bytes is 5,368,709,120 bytes, shown as "5,120MB".
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            // Placeholder shown in the summary when storage is not mounted.
            return "###";
        }
    }

    public static String formatSize(long size) {
        String suffix = null;

        // Divides by 1024 at most twice, so MB is the largest unit and integer division drops the
        // remainder. 1500 bytes gives 1KB, and values under 1024 get no suffix.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right. For "5120" the offset starts at 1,
        // giving "5,120"; for 1234567 it goes 4 then 1, giving "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        // The suffix is appended with no space, as in "5,120MB", and plain byte counts get none.
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

}
