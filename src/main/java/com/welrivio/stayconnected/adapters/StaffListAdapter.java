/*
 * Shows Staff entries in a filterable list, one inflated row per entry, with a photo, a first line
 * and an email. Each row keeps its looked-up views in its tag so recycled rows skip lookups.
 * prepareFilter turns the filter text once into a StaffSearch of school id and lowercase name.
 * passesFilter then tests each Staff against it, by name substring first and then by school
 * membership.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.Staff;
import com.squareup.picasso.Picasso;

public class StaffListAdapter extends FilterableAdapter<Staff, StaffListAdapter.StaffSearch> {

    private Context mContext;

    public StaffListAdapter(Context context) {
        super(context, 0);

        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so a recycled convertView is reused as it is.
            view = inflater.inflate(R.layout.staff_list_item, null);
        }

        Staff item = getItem(position);
        ViewHolder vh = ViewHolder.getViewHolder(view);

        vh.setValues(item);

        return view;
    }

    @Override
    protected StaffSearch prepareFilter(CharSequence filter) {
        StaffSearch ss = new StaffSearch();

        // Filter text has the form "schoolId:name"
        String text = filter == null ? null : filter.toString().toLowerCase();
        if (text != null) {
            // Example: "12:ann" gives school 12 and name "ann"; "12" gives school 12 and an empty
            // name. Any text with more than one colon also gives an empty name. The part before
            // the first colon must parse as an int.
            String[] parts = text.split(":");
            ss.setName(parts.length == 2 ? parts[1] : "");
            ss.setSchoolId(Integer.parseInt(parts[0]));
        } else {
            // A school id of -1 turns off the school check, and an empty name is contained in
            // every string, so a null filter lets every item pass.
            ss.setSchoolId(-1);
            ss.setName("");
        }

        return ss;
    }

    @Override
    protected boolean passesFilter(Staff item, StaffSearch constraint) {
        boolean matches = false;
        // The full name is lowercased to match the lowercased filter name; a null first or last
        // name shows up as the text "null".
        String name = (item.getFirstName() + " " + item.getLastName()).toLowerCase();

        // Compare by name
        if (name.contains(constraint.getName())) { matches = true; }
        else if (constraint.getName() != null && constraint.getName() != "") { matches = false; }
        else { matches = true; }

        // Compare by school
        if (matches && constraint.getSchoolId() > -1) {
            matches = false;
            int[] schools = item.getSchools();
            for (int i = 0; i < schools.length; i++) {
                if (schools[i] == constraint.getSchoolId()) {
                    matches = true;
                    break;
                }
            }
        }

        return matches;
    }

    class StaffSearch {
        private String Name;
        private int SchoolId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int schoolId) {
            SchoolId = schoolId;
        }
    }

    private static class ViewHolder {
        TextView Line1, Line2;
        ImageView Photo;

        static ViewHolder getViewHolder(View view)
        {
            // The tag caches the holder, so lookups and the first placeholder happen only once per
            // inflated row.
            if (view.getTag() == null) {
                ViewHolder vh = new ViewHolder();
                vh.Line1 = view.findViewById(R.id.line1);
                vh.Line2 = view.findViewById(R.id.line2);
                vh.Photo = view.findViewById(R.id.staff_image);
                vh.Photo.setImageResource(R.drawable.staff_image_placeholder);
                view.setTag(vh);
            }
            return (ViewHolder) view.getTag();
        }

        public void setValues(Staff value) {
            String imageUrl = Common.getStaffImageUrl(value.getPhoto());
            // Cancelling and resetting to the placeholder keeps a recycled row from showing the
            // previous staff photo. Without a url, only the placeholder shows.
            Picasso.get().cancelRequest(Photo);
            Photo.setImageResource(R.drawable.staff_image_placeholder);
            if (imageUrl != null) {
                Picasso.get()
                        .load(imageUrl)
                        .resize(72, 72)
                        .centerCrop()
                        .error(R.drawable.staff_image_placeholder)
                        .placeholder(R.drawable.staff_image_placeholder)
                        .into(Photo);
            }

            String l1 = value.toString();
            String l2 = value.getEmail();
            Line1.setText(l1 == null ? "" : l1);
            Line2.setText(l2 == null ? "" : l2);
        }
    }
}
