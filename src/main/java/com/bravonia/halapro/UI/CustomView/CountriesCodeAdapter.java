/*
 * Adapts countries to a phone-code spinner, showing each code with its flag, and an arrow only in
 * the closed view. getCustomView shows a cached bitmap from flagList if present, otherwise it
 * loads the icon through Glide. addAll sorts by code, then DownloadAllFlags fetches every flag on
 * background threads into flagList. When storage permissions are granted, each flag is also
 * written to disk, with its path kept in Hawk under a country:id:code key. In trainer profile
 * mode, the first bound row matching the person's country selects that position in the account
 * settings spinner once.
 */
package com.bravonia.halapro.UI.CustomView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.AccountSettingsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class CountriesCodeAdapter extends ArrayAdapter<Country> {

    /**
     * The same list the superclass holds, so sorting it reorders the adapter's items too.
     */
    private List<Country> codePhoneList;
    /**
     * Set once the profile country's row has been selected, so that selection is applied a single
     * time per adapter.
     */
    private boolean isInitial;
    private boolean isUpdateProfileTrainer, isUpdateProfileTrainee;
    private int typeCountriesCodeAdapter;
    /**
     * Indexed like codePhoneList after sorting; null until addAll runs, with each entry null until
     * its flag arrives.
     */
    private Bitmap[] flagList;

    public CountriesCodeAdapter(Context context, int type, ArrayList<Country> users) {
        super(context, R.layout.layout_list_item_code_phone, users);
        this.codePhoneList = users;
        this.isUpdateProfileTrainee = false;
        isInitial = false;
        this.typeCountriesCodeAdapter = type;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_code_phone, parent, false);
        ImageView arrowImage = convertView.findViewById(R.id.arrow_image_ImageView_CodePhoneAdapter);
        // Drop-down rows hide the arrow and the closed spinner shows it.
        if (isDropDown) {
            arrowImage.setVisibility(View.GONE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
        }

        TextView codeText = convertView.findViewById(R.id.code_text_TextView_CodePhoneAdapter);
        Country codePhone = codePhoneList.get(position);
        // Requires the logged-in person and their country to be non-null and
        // AccountSettingsFragment.accountSettingsFragment to be set while trainer mode is on.
        if (isUpdateProfileTrainer && !isInitial) {
            if (ConstantsOfApp.GetPerson().getCountry().getId() == codePhone.getId()) {
                AccountSettingsFragment.accountSettingsFragment.codeSpinner.setSelection(position);
                isInitial = true;
            }
        }
        // For example, id 5 with code +20 gives country:5:+20, the same key format SaveBitmap uses
        // for Hawk.
        String dir = "country:" + codePhone.getId() + ":" + codePhone.getCode();
        ImageView imageViewFlag = convertView.findViewById(R.id.countries_code_ImageView_CodePhoneAdapter);
        // Rows with an empty icon address skip both the bitmap cache and the Glide load.
        if (!ConstantsOfApp.isPhotoEmpty(codePhone.getIconUrl())) {
            // flagList is only created once addAll has been called
            if (flagList != null && position < flagList.length && flagList[position] != null)
                imageViewFlag.setImageBitmap(flagList[position]);
            else
                DownloadIconUrl(imageViewFlag, position, dir);
        }
        codeText.setText(codePhone.getCode());

        return convertView;
    }

    /**
     * Loads the flag through Glide at DP30 by DP30, with IC_FLAG_DEFAULT as the fallback.
     */
    private void DownloadIconUrl(ImageView imageViewFlag, int position, String filePathOnSD) {
        ConstantsOfApp.SetImageToImageViewByGlide(imageViewFlag,
                codePhoneList.get(position).getIconUrl(),
                ConstantsOfApp.IC_FLAG_DEFAULT,
                R.dimen.DP30, R.dimen.DP30, new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean success) {
                    }
                });
    }

    public void setUpdateProfileTrainee(boolean updateProfileTrainee) {
        isUpdateProfileTrainee = updateProfileTrainee;
    }

    /**
     * Must be set before rows are bound for the automatic selection in getCustomView to take
     * place.
     */
    public void setUpdateProfileTrainer(boolean updateProfileTrainer) {
        isUpdateProfileTrainer = updateProfileTrainer;
    }

    @Override
    public void addAll(Collection<? extends Country> collection) {
        // super.addAll appends to the shared list; the sort that follows orders the codes
        // case-insensitively as strings, so +1, +20 and +3 end up in that order rather than in
        // numeric order.
        super.addAll(collection);
        Collections.sort(codePhoneList, new Comparator<Country>() {
            @Override
            public int compare(final Country country1, final Country country2) {
                return country1.getCode().compareToIgnoreCase(country2.getCode());
            }
        });
        notifyDataSetChanged();
        // flagList is rebuilt at the new size, which drops bitmaps fetched earlier; an empty list
        // starts no downloads.
        if (codePhoneList.size() > 0) {
            flagList = new Bitmap[codePhoneList.size()];
            DownloadAllFlags(0);
        }
    }

    /**
     * Relies on Country equality through List.indexOf; a null country gives -1, just as an absent
     * one does.
     */
    public int indexOf(Country mCodePhone) {

        if (mCodePhone == null)
            return -1;

        return codePhoneList.indexOf(mCodePhone);
    }

    /**
     * On a new thread: for an in-range index with an icon address, fetches the flag as a bitmap
     * through Glide at DP30 square and passes it on; otherwise it reports false with a null
     * bitmap.
     */
    private void DownloadAllFlag(final int position, final OnSuccessfulListener<Bitmap> onSuccessfulListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < codePhoneList.size()
                        && !ConstantsOfApp.isPhotoEmpty(codePhoneList.get(position).getIconUrl())) {
                    ConstantsOfApp.SetImageToImageViewByGlide(getContext(),
                            codePhoneList.get(position).getIconUrl(),
                            R.dimen.DP30, R.dimen.DP30, new OnSuccessfulListener<Bitmap>() {
                                @Override
                                public void OnSuccessful(boolean success, Bitmap bitmap) {
                                    if (onSuccessfulListener != null)
                                        onSuccessfulListener.OnSuccessful(success, bitmap);
                                }
                            });
                } else {
                    onSuccessfulListener.OnSuccessful(false, null);
                }
            }
        }).start();
    }

    /**
     * Each call spawns a thread that first starts the call for index plus one and then fetches its
     * own flag, so n countries start n plus 1 threads (the last does nothing), and the downloads
     * run at the same time rather than one after another.
     */
    public void DownloadAllFlags(final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (index >= 0 && index < codePhoneList.size()) {
                    DownloadAllFlags(index + 1);
                    DownloadAllFlag(index, new OnSuccessfulListener<Bitmap>() {
                        @Override
                        public void OnSuccessful(boolean success, Bitmap bitmap) {
                            // Failed fetches are dropped, so that flagList slot stays null and
                            // getCustomView keeps using Glide for that row.
                            if (success)
                                SaveBitmapAndContinue(index, bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Moves SaveBitmap onto a further thread, off the thread that delivered the bitmap.
     */
    private void SaveBitmapAndContinue(final int index, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SaveBitmap(index, bitmap);
            }
        }).start();
    }

    private void SaveBitmap(int index, Bitmap bitmap) {
        // The bounds check also discards results whose index lies past a list that has since
        // shrunk.
        if (bitmap == null || index < 0 || index >= codePhoneList.size())
            return;

        Country mCountry = codePhoneList.get(index);
        String dir = "country:" + mCountry.getId() + ":" + mCountry.getCode();
        // The bitmap is cached in memory before the permission check, so the display cache works
        // even without storage access.
        if (index < flagList.length)
            flagList[index] = bitmap;
        // Disk storage needs both read and write permission; without either, only the in-memory
        // copy is kept.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // On failure SaveOnSD returns an empty path, which is still parsed and stored under the
        // dir key.
        String path = SaveOnSD(mCountry.getIcon(), bitmap);
        mCountry.setUri(Uri.parse(path));
        codePhoneList.get(index).setUri(mCountry.getUri());
        // Maps the country:id:code key to the saved file path.
        Hawk.put(dir, path);
    }

    /**
     * Writes the bitmap to the file that getOutputMediaFile gives for fileName, and returns its
     * absolute path, or an empty string for a null or empty name, a null bitmap, no file, or any
     * exception.
     */
    private String SaveOnSD(String fileName, Bitmap bitmap) {
        if (fileName == null || fileName.isEmpty() || bitmap == null)
            return "";

        try {

            //Open file
            File file = ConstantsOfApp.getOutputMediaFile(getContext(), fileName);
            if (file == null) {
                return "";
            }
            OutputStream stream = new FileOutputStream(file);

            // The check is case-sensitive, so a path ending in .PNG is written as JPEG; the
            // quality of 80 affects only JPEG, since PNG ignores it.
            if (file.getAbsolutePath().endsWith("png"))
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            stream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
