package com.zoho.charts.model.data;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;

/**
 * Class representing one entry of chart data.
 *
 */
public class Entry extends BaseEntry implements Parcelable {

    /** the x position on the x-axies*/
    private double x = 0.0;

    /**
     * Used instead of x by the String-x constructors, which leave x at 0.0 and mark the entry
     * invalid when this is null.
     */
    private String xString = null;

    /** flag for indicating invalid Entries */
    private boolean isValid = true;

    /**
     * optional spot for additional data this Entry represents
     */
    public ArrayList<Object> objectData = new ArrayList<>();

    /**
     * When non-empty, the entry's own isVisible is ignored by isValidEntry; only visibility of
     * leaf descendants counts.
     */
    public ArrayList<Entry> childEntries = new ArrayList<>();

    public boolean isVisible = true;

    private String label="";


    /**
     * An Entry represents one entry in the chart.
     *
     * @param x  the x value
     * @param y  the y value (the actual value of the entry)
     * @param data Space for additional data this Entry represents.
     */
    public Entry(double x, double y, Object data) {
        // Unlike Entry(double, double), a NaN x here leaves the entry valid.
        super(y, data);
        this.x = x;
    }

    /**
     * An Entry represents one entry in the chart.
     *
     * @param x  the x value
     * @param y  the y value (the actual value of the entry)
     */
    public Entry(double x, double y) {
        super(y);
        this.x = x;
        // isValid is set only at construction; a later setX does not recheck it.
        if(Double.isNaN(x)){
            isValid = false;
        }
    }

    /**
     * An Entry represents one entry in the chart.
     *
     * @param x  the x value
     * @param y  the y value (the actual value of the entry)
     * @param icon icon image
     */
    public Entry(double x, double y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    /**
     * An Entry represents one entry in the chart.
     *
     * @param x  the x value
     * @param y  the y value (the actual value of the entry)
     * @param icon icon image
     * @param data Space for additional data this Entry represents.
     */
    public Entry(double x, double y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    public Entry(String xString, double y) {
        super(y);
        this.xString = xString;
        if(xString==null){
            isValid = false;
        }
    }

    public Entry(double x, String yString) {
        super(yString);
        this.x = x;
        if(Double.isNaN(x)){
            isValid = false;
        }
    }

    public Entry(String xString, String yString) {
        super(yString);
        this.xString = xString;
        if(xString==null){
            isValid = false;
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the x-value of this Entry object.
     *
     * @return x
     */
    public double getX() {
        return x;
    }

    /**
     * sets the x-value of this Entry object.
     *
     * @param x
     */
    public void setX(double x) {
        this.x = x;
    }

    public String getxString() {
        return xString;
    }

    public void setxString(String xString) {
        this.xString = xString;
    }

    /**
     * Returns a copy of this object.
     *
     * @return
     */
    public Entry copy() {
        // Shallow copy: objectData and childEntries are the same lists in both entries, so adding
        // a child to one shows in the other. isValid is copied after construction because this
        // constructor does not derive it.
        Entry e = new Entry(x, getY(), getData());
        e.setY0(getY0());
        e.isValid = isValid;
        e.objectData = objectData;
        e.isVisible=isVisible;
        e.label=getLabel();
        e.childEntries=childEntries;
        e.setxString(getxString());
        e.setyString(getyString());
        e.setIcon(getIcon());

        return e;
    }

    public boolean equalTo(Entry e) {

        if (e == null)
            return false;

        // Data is compared by reference, not equals(). xString, label, children and visibility are
        // not compared.
        if (e.getData() != this.getData())
            return false;

        if (Math.abs(e.x - this.x) > Utils.DOUBLE_EPSILON)
            return false;

        if (Math.abs(e.getY() - this.getY()) > Utils.DOUBLE_EPSILON)
            return false;

        // Check for NaN values
        if (Double.isNaN(this.getX()) != Double.isNaN(e.getX()))
            return false;

        if (Double.isNaN(this.getY()) != Double.isNaN(e.getY()))
            return false;

        return true;
    }

    /**
     * returns a string representation of the entry containing x and y value.
     *
     * @return
     */
    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }

    // PARCELABLE METHODS

    /**
     * Constructor from parcel.
     *
     * @param in
     */
    protected Entry(Parcel in) {
        // Read order must mirror writeToParcel: x, y, presence flag, data. Only these round-trip;
        // xString, label, y0, children and isValid come back as defaults.
        x = in.readDouble();
        setY(in.readDouble());

        if (in.readInt() == 1) {
            setData(in.readParcelable(Entry.class.getClassLoader()));
        }
    }

    public static final Creator<Entry> CREATOR = new Creator<Entry>() {

        public Entry createFromParcel(Parcel source) {
            return new Entry(source);
        }

        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the current values to the parcel. This will fail if the
     * previously given Object is not Parcelable.
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(getY());

        if (getData() != null) {

            if (!(getData() instanceof Parcelable)) {
                throw new ParcelFormatException("Cannot parcel an Entry with non-parcelable data");
            }
            // 1 marks data present; the parcel constructor reads data only on this flag.
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) getData(), flags);

        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Example: a leaf with isVisible false gives false, and a parent with isVisible false but one
     * visible leaf child gives true.
     */
    public boolean isValidEntry(){
        return isValid && isAnyChildEntryVisible(this);
    }

    private boolean isAnyChildEntryVisible(Entry entry){
        // A leaf counts only if it is visible itself; a node with children is judged by its
        // descendants alone.
        if(entry.isVisible && entry.childEntries.size()==0)
            return true;
        else if(entry.childEntries.size()>0){
            for(Entry childEntry: entry.childEntries) {
                if(isAnyChildEntryVisible(childEntry)){
                    return true;
                }
            }
        }
        return false;
    }
}
