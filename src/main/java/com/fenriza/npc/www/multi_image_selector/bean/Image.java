/*
 * Carries a picture's path and content uri between screens as a Parcelable. Equality and hash are
 * both taken from the path alone, so lists and sets match images by file. The uri travels along
 * but is never compared.
 */
package com.fenriza.npc.www.multi_image_selector.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the device's store: its file path and its content uri. Two images with the same
 * path are the same image.
 */
public class Image implements Parcelable {

    public String path;
    public Uri uri;

    public Image(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    protected Image(Parcel in) {
        path = in.readString();
        // Reads with Uri's class loader so the parcelled uri can be rebuilt.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        // An image with a null path equals nothing, not even itself.
        return o instanceof Image && path != null && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal paths give equal hashes.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: path first, then uri.
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
