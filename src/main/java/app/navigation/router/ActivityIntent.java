/*
 * Carries a page description through Intents: the target class travels as its name and is looked
 * up again with Class.forName when read. The setters return this so calls can be chained.
 * writeToParcel and the Creator must use the same field order (class name, title, arguments, one
 * flags int, icon resource). The three booleans are packed into that one int as bits 1, 2 and 4.
 */
package app.navigation.router;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the router opens: a fragment class (or an Activity class) with its arguments, the title
 * HostActivity shows and whether it shows its title bar and close button.
 */
public class ActivityIntent implements Parcelable {

    String className;
    String title;
    /**
     * Starts as an empty bundle, so getArguments never returns null for a built instance, and
     * setArguments and putExtra add to it.
     */
    Bundle arguments = new Bundle();
    /**
     * A new instance shows the title bar and the close button until a setter turns them off.
     */
    boolean actionBar = true;
    boolean closeButton = true;
    boolean selected;
    int iconRes;

    public ActivityIntent() {
    }

    public ActivityIntent(Class clazz) {
        this(clazz, null);
    }

    /**
     * A null bundle leaves the arguments empty.
     */
    public ActivityIntent(Class clazz, Bundle arguments) {
        setFragmentClass(clazz);
        setArguments(arguments);
    }

    public ActivityIntent setFragmentClass(Class clazz) {
        className = clazz.getName();
        return this;
    }

    public Class getFragmentClass() {
        // An unknown class name becomes an unchecked IllegalStateException, so callers need no try
        // block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActivityIntent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /** Adds the values of the bundle, if any, to the arguments. */
    public ActivityIntent setArguments(Bundle bundle) {
        // Merges rather than replaces: earlier keys stay unless the new bundle has the same key,
        // which then wins.
        if (bundle != null) {
            arguments.putAll(bundle);
        }
        return this;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public ActivityIntent putExtra(String key, String value) {
        arguments.putString(key, value);
        return this;
    }

    public ActivityIntent putExtra(String key, boolean value) {
        arguments.putBoolean(key, value);
        return this;
    }

    public ActivityIntent setActionBar(boolean actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    public ActivityIntent setCloseButton(boolean closeButton) {
        this.closeButton = closeButton;
        return this;
    }

    /** For a tab of a HostActivitySpec: the tab shown first. */
    public ActivityIntent setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /** For a tab of a HostActivitySpec: its icon. */
    public ActivityIntent setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(className);
        out.writeString(title);
        out.writeBundle(arguments);
        // Example: actionBar on, closeButton off and selected on give 1 | 4 = 5, and
        // createFromParcel reads the same bits back.
        out.writeInt((actionBar ? 1 : 0) | (closeButton ? 2 : 0) | (selected ? 4 : 0));
        out.writeInt(iconRes);
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    static class Creator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            ActivityIntent spec = new ActivityIntent();
            spec.className = in.readString();
            spec.title = in.readString();
            // The class loader is needed to rebuild any Parcelable values inside the arguments.
            spec.arguments = in.readBundle(ActivityIntent.class.getClassLoader());
            int flags = in.readInt();
            spec.actionBar = (flags & 1) != 0;
            spec.closeButton = (flags & 2) != 0;
            spec.selected = (flags & 4) != 0;
            spec.iconRes = in.readInt();
            return spec;
        }

        @Override
        public Object[] newArray(int size) {
            return new ActivityIntent[size];
        }
    }
}
