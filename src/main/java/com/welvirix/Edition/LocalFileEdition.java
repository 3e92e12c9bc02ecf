package com.welvirix.Edition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.PostPublishExtraData;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.SerializeUtil;
import com.welvirix.util.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** What the user can do with files on the phone: delete, upload, rename, publish, edit. */
public class LocalFileEdition {
    public interface OnEditionDoneListener {
        /** The files the action was done to. */
        void onEditionDone(List<File> files);
    }

    public interface OnEditionModifyDoneListener {
        void onEditionModifyDone(File from, File to);
    }

    /** Deletes the files; the listener hears the ones that are gone. */
    public void deleteFiles(Context context, List<File> files, OnEditionDoneListener listener) {
        // Only files whose delete succeeded are collected. A file that could not be deleted is
        // left out without a word, and an empty input reports an empty list.
        List<File> deleted = new ArrayList<File>();
        for (File f : files) {
            if (f.delete())
                deleted.add(f);
        }
        if (listener != null)
            listener.onEditionDone(deleted);
    }

    /** Queues each file for upload to the user's netdisk. */
    public void uploadFiles(Context context, List<File> files, OnEditionDoneListener listener) {
        // The uploads are only queued here. The listener below hears the whole list at once,
        // before any upload has run.
        for (File f : files)
            TaskUtil.uploadLocalFile(f);
        if (listener != null)
            listener.onEditionDone(files);
    }

    /** Asks for a new name; the file keeps its folder and extension. */
    public void renameFile(Context context, final File file, final OnEditionModifyDoneListener listener) {
        final String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension starts at the last dot past the first character. So "a.tar.gz" keeps
        // ".gz", and a name such as ".nomedia" counts as having none.
        final String ext = dot > 0 ? name.substring(dot) : "";
        // The context must be an Activity for this cast to hold.
        AlertDialogHelper.showInputDialog((Activity) context, R.string.rename, R.string.rename,
                dot > 0 ? name.substring(0, dot) : name, new OnChangeTextListener() {
                    @Override
                    public void onChangeText(String newName) {
                        File to = new File(file.getParentFile(), newName.trim() + ext);
                        // A blank name, a name already taken in the folder, or a rename that
                        // returns false shows the fail dialog, and the listener is not told.
                        if (newName.trim().length() == 0 || to.exists() || !file.renameTo(to)) {
                            AlertDialogHelper.showWelvirixFailDialog((Activity) context, R.string.fail);
                            return;
                        }
                        if (listener != null)
                            listener.onEditionModifyDone(file, to);
                    }
                });
    }

    /**
     * Uploads the file as a post: the upload task is marked "post" and carries what the post is
     * made with once the file is up (in the special column given, or none).
     */
    public void publishFile(Context context, File file, String specialColumnId) {
        PostPublishExtraData extra = new PostPublishExtraData();
        extra.category = new int[0];
        extra.isPublish = 1;
        extra.eventSpecialColumnId = specialColumnId;
        // The extra data is serialized and Base64-encoded, so it travels with the upload task as
        // plain text.
        TaskUtil.uploadPost(file, Base64.getEncoder().encodeToString(SerializeUtil.writeObject(extra)));
        AlertDialogHelper.showWelvirixHintDialog((Activity) context, R.drawable.p_icon_success, R.string.added_upload_task);
    }

    /** Hands the file to an editing app of the user's choice. */
    public void quickPrettyFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        Uri uri = contentUri(context, file);
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        // Write access is granted as well as read, so the chosen editor can save back through the
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Sends the files to an editing app (the camera maker's editor where it is installed). */
    public void editViaMeiCamApi(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File f : files)
            uris.add(contentUri(context, f));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Only read access is granted here, unlike in quickPrettyFile.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri contentUri(Context context, File file) {
        // The authority must match the FileProvider declared for the app. A file outside that
        // provider's configured paths makes getUriForFile throw.
        return FileProvider.getUriForFile(context, WelvirixApp.getAuthoritiesPrefix() + ".fileprovider", file);
    }
}
