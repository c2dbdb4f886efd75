/*
 * Stand-in for com.nj.imagepicker.ImagePicker (an image picker library, not served for this
 * build): a dialog whose "Gallery" option lets the user pick an image file with the system
 * picker; the decoded image goes to the ImageResultListener.
 */
package com.nj.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nj.imagepicker.listener.ImageResultListener;
import com.nj.imagepicker.result.ImageResult;
import com.nj.imagepicker.utils.DialogConfiguration;

import java.io.InputStream;

public class ImagePicker extends DialogFragment {

    private static final int PICK_IMAGE = 0x1D;

    private DialogConfiguration configuration;
    private ImageResultListener listener;

    public static ImagePicker build(DialogConfiguration configuration, ImageResultListener listener) {
        ImagePicker picker = new ImagePicker();
        picker.configuration = configuration;
        picker.listener = listener;
        return picker;
    }

    public void show(FragmentManager manager) {
        show(manager, "ImagePicker");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout options = new LinearLayout(getActivity());
        options.setOrientation(configuration.getOptionOrientation());
        Button gallery = new Button(getActivity());
        gallery.setText("Gallery");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, configuration.getTitle()), PICK_IMAGE);
            }
        });
        options.addView(gallery);
        return new AlertDialog.Builder(getActivity())
                .setTitle(configuration.getTitle())
                .setView(options)
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            listener.onImageResult(new ImageResult(BitmapFactory.decodeStream(in)));
        } catch (Exception e) {
            return;
        }
        dismiss();
    }
}
