/*
 * Backs the data management settings list, where each card's position picks its action: 0 opens a
 * backup dialog, 1 a restore dialog and 2 a reset confirmation. onBindViewHolder fills each card
 * and tints its circle with a random color from the cardColors array. It also asks for external
 * storage write permission if needed and wires the click. The backup and restore dialogs share one
 * layout and keep their state in the SettingsProvider preferences: the backup name under
 * "backupName", the restore name under "restoreName", and two include flags that both dialogs read
 * and write. Backup writes a prefs file under external storage, while restore hands off to
 * DataBaseUtilites.unzipRestoredFiles and flags SettingsInterfaceActivity for a settings change.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore.DataBaseUtilites;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Adaptor for card info in data management settings
 */

public class DataManagementAdapter extends RecyclerView.Adapter<DataManagementAdapter.MyViewHolder> {

    /**
     * Backing list of cards. Its order decides which action each card runs, since the click switch
     * uses the position, not the item.
     */
    private ArrayList<DataItems> cardList;
    private Context mContext;
    /**
     * Recreated on every click of the backup card. The field holds the latest one so the OK
     * handler can dismiss it.
     */
    private Dialog backupDialog;
    private Dialog restoreDialog;
    /**
     * Same object as mContext, cast once and used for the permission calls that need an Activity.
     */
    Activity activity;

    /**
     * Request code sent with the write permission request. The grant result comes back to the
     * activity's own permission callback with this code.
     */
    private static final int PERMISSIONS_REQUEST_WRITE = 1;

    /**
     * Set from the dialog's text field while typing and again at OK, so the prefs file and the
     * zip take the same name from the box.
     */
    private String backupTableName;
    /**
     * Filled only by the restore dialog's text watcher, so it stays null until something is typed
     * there. It keeps the last text across later dialogs.
     */
    private String restoreTableName;

    /**
     * Card positions in cardList that the click switch matches. Any other position does nothing.
     */
    private static final int BACKUP = 0;
    private static final int RESTORE = 1;
    private static final int RESET = 2;

    /**
     * Views of one card: cardClick is the clickable frame, and cardFrame is the circle image that
     * takes the random tint.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView itemCount;
        ImageView icon;
        FrameLayout cardClick;
        ImageView cardFrame;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.card_title);
            itemCount = view.findViewById(R.id.card_count);
            icon = view.findViewById(R.id.card_icon);
            cardClick = view.findViewById(R.id.card_frame);
            cardFrame = view.findViewById(R.id.card_image_circle);
        }
    }


    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise.
     */
    public DataManagementAdapter(ArrayList<DataItems> cardList, Context mContext) {

        this.mContext = mContext;
        this.activity = (Activity) mContext;
        this.cardList = cardList;
    }

    /**
     * Changes only the backing list. Nothing here notifies the adapter, so this call does not
     * refresh the cards on screen.
     */
    public void remove(int position) {
        cardList.remove(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can add the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

            // A new random color is drawn on every bind, so a card can change tint when it is
            // rebound after scrolling.
            int[] cardColors = mContext.getResources().getIntArray(R.array.cardColors);
            int randomColor = cardColors[new Random().nextInt(cardColors.length)];
            // Shared by all listeners created below. Every preference this adapter reads or writes
            // goes through it.
            final SharedPreferences prefs = SettingsProvider.get(mContext);

            // request permission to write to external storage
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Runs on each bind. The request is made only while the permission is missing and
                // the system reports no rationale is due, so once a rationale is due, no request
                // is made from here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_WRITE);
                }
            }
            final DataItems items = cardList.get(position);
            // For example, a card titled "Backup" gives the toast text "Backup was successful!".
            final String cardTitle = cardList.get(position).getTitle() + " was successful!";

            holder.title.setText(items.getTitle());
            holder.icon.setImageResource(items.getIcon());
            holder.cardFrame.setColorFilter(randomColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            // The sum is computed before the strings join, so position 0 in a list of 3 shows "1 /
            // 3".
            holder.itemCount.setText(holder.getAdapterPosition()+1 + " / " + getItemCount());
            holder.cardClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time rather than captured at bind, so a
                        // card that moved runs the action of its current slot. NO_POSITION (-1)
                        // matches no case.
                        switch (holder.getAdapterPosition()) {
                            case BACKUP:
                                backupDialog = new Dialog(mContext);
                                backupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The transparent window background lets the layout's own shape
                                // show instead of the default dialog frame.
                                backupDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                // Cancelling with the back key closes the dialog without writing a
                                // file, though any name typed so far is already saved.
                                backupDialog.setCancelable(true);
                                backupDialog.setContentView(R.layout.dialog_save_backup);
                                ((TextView) backupDialog.findViewById(R.id.text_title_dialog))
                                        .setText("Backup Data");
                                final EditText backupTitle =
                                        backupDialog.findViewById(R.id.backup_name);
                                backupTitle.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence,
                                                                  int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                        // Each edit stores the current text at once, so the
                                        // preference follows the box even if the dialog is
                                        // cancelled.
                                        backupTableName = backupTitle.getText().toString();
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("backupName", backupTableName).apply();
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        backupTableName = backupTitle.getText().toString();
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("backupName", backupTableName).apply();

                                    }
                                });
                                ((TextView) backupDialog.findViewById(R.id.text_dialog))
                                        .setText("Please set a title for this backup.");
                                CheckBox dbChecker =
                                        backupDialog.findViewById(R.id.db_checker);
                                final CheckBox wallpaperChecker =
                                        backupDialog.findViewById(R.id.wallpaper_checker);
                                // Both flags default to true when never set. The restore dialog
                                // reads and writes the same two keys, so a change made in either
                                // dialog shows in the other.
                                boolean isDBBackupEnabled = prefs.getBoolean("includeDB", true);
                                boolean isWallpaperBackupEnabled = prefs.getBoolean("includeWallpaper", true);
                                dbChecker.setChecked(isDBBackupEnabled);
                                wallpaperChecker.setChecked(isWallpaperBackupEnabled);
                                dbChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Stores the box's state directly: the two branches write
                                        // true and false.
                                        if (isChecked) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeDB", true).apply();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeDB", false).apply();
                                        }
                                    }
                                });
                                wallpaperChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeWallpaper", true).apply();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeWallpaper", false).apply();
                                        }
                                    }
                                });
                                Button yesBtn = backupDialog.findViewById(R.id.btn_done);
                                yesBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Read again at OK so the file name follows the box even
                                        // when no text event has fired.
                                        backupTableName = backupTitle.getText().toString();
                                        prefs.edit().putString("backupName", backupTableName).apply();
                                        try {
                                            // Writes to <external
                                            // storage>/Sapphyx/Data/<name>_backup.prefs. For
                                            // example, the name "home" gives
                                            // ".../Sapphyx/Data/home_backup.prefs". A failure is
                                            // logged and told in a toast, and the dialog is
                                            // still dismissed below.
                                            DataBaseUtilites.saveSharedPreferencesToFile(new File(
                                                    Environment.getExternalStorageDirectory() + "/Sapphyx/Data/" +
                                                            backupTableName + "_backup.prefs"), mContext);
                                            Toast.makeText(mContext, cardTitle,
                                                    Toast.LENGTH_SHORT).show();
                                            Log.d("Data Backup", "Managing data correctly");
                                        } catch (Exception e) {
                                            Log.e("Data Backup", "Something went wrong...");
                                            Toast.makeText(mContext, items.getTitle() + " failed",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        // Dismissed on success and on failure alike.
                                        backupDialog.dismiss();
                                    }
                                });

                                backupDialog.show();
                                break;
                            case RESTORE:
                                // Uses the same layout as the backup dialog, with the title and
                                // prompt text swapped.
                                restoreDialog = new Dialog(mContext);
                                restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                restoreDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                restoreDialog.setCancelable(true);
                                restoreDialog.setContentView(R.layout.dialog_save_backup);
                                ((TextView) restoreDialog.findViewById(R.id.text_title_dialog))
                                        .setText("Restore Data");
                                final EditText restoreTitle =
                                        restoreDialog.findViewById(R.id.backup_name);
                                restoreTitle.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence,
                                                                  int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                        // Unlike the backup name, the typed restore name stays
                                        // only in memory until OK.
                                        restoreTableName = restoreTitle.getText().toString();
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        restoreTableName = restoreTitle.getText().toString();
                                    }
                                });
                                ((TextView) restoreDialog.findViewById(R.id.text_dialog))
                                        .setText("Type in the name of the backup you wish to restore.");
                                // These boxes change the same include flags as the backup dialog's
                                // boxes.
                                final CheckBox dbRestoreChecker =
                                        restoreDialog.findViewById(R.id.db_checker);
                                final CheckBox wallpaperRestoreChecker =
                                        restoreDialog.findViewById(R.id.wallpaper_checker);
                                boolean includeDB = prefs.getBoolean("includeDB", true);
                                boolean includeWallpaper = prefs.getBoolean("includeWallpaper", true);
                                dbRestoreChecker.setChecked(includeDB);
                                wallpaperRestoreChecker.setChecked(includeWallpaper);
                                dbRestoreChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeDB", true).apply();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeDB", false).apply();
                                        }
                                    }
                                });
                                wallpaperRestoreChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeWallpaper", true).apply();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("includeWallpaper", false).apply();
                                        }
                                    }
                                });
                                Button yesRestoreBtn = restoreDialog.findViewById(R.id.btn_done);
                                yesRestoreBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // The restore call below takes only the context, so the
                                        // typed name is passed on through this preference. If
                                        // nothing was typed, restoreTableName is null, and
                                        // putString with null removes the key.
                                        editor.putString("restoreName", restoreTableName).apply();
                                        try {
                                            Log.d("Restoring Data", "Now handling user data");
                                            // prefChanged is set only when this call returns
                                            // normally. An exception skips it and is only logged,
                                            // with no toast.
                                            DataBaseUtilites.unzipRestoredFiles(mContext);
                                            SettingsInterfaceActivity.prefChanged = true;
                                        } catch (Exception e) {
                                            Log.e("Restore Data", "Something went wrong...");
                                        }

                                        // Dismissed whether or not the restore succeeded.
                                        restoreDialog.dismiss();
                                    }
                                });

                                restoreDialog.show();
                                break;

                            case RESET:
                                DialogHelper dialogHelper = new DialogHelper();
                                // The confirmation and any reset work are left to DialogHelper,
                                // and mContext is cast to Activity again here.
                                dialogHelper.showResetDialog(
                                        (Activity) mContext, mContext.getString(R.string.ask_reset),
                                        mContext.getString(R.string.ask_reset_title));
                                break;
                        }
                    } catch (IndexOutOfBoundsException exception) {
                        // An IndexOutOfBoundsException anywhere in the click handling is logged,
                        // and the click is ignored.
                        Log.e("Minibar Exception", "Position error");
                    }
                }
            });
        }
        @Override
        public int getItemCount () {
            // A null list counts as empty.
            return cardList == null ? 0 : cardList.size();
        }
        @Override
        public long getItemId(int position) {
            // The id is the position itself, so a card's id shifts when an earlier card is
            // removed.
            return position;
        }
}
