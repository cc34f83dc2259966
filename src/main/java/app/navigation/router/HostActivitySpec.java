package app.navigation.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of tabs for HostActivity: its title and one ActivityIntent per tab; the tab marked
 * selected (else the first) is shown first.
 */
public class HostActivitySpec implements Parcelable {

    public String title;
    public List fragmentSpecs = new ArrayList();

    public HostActivitySpec(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeList(fragmentSpecs);
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    static class Creator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            HostActivitySpec spec = new HostActivitySpec(in.readString());
            in.readList(spec.fragmentSpecs, ActivityIntent.class.getClassLoader());
            return spec;
        }

        @Override
        public Object[] newArray(int size) {
            return new HostActivitySpec[size];
        }
    }
}
