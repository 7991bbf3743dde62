/*
 * Lays a base RecyclerView adapter's items out in a grid and inserts full-width header rows at
 * section starts. Sections are stored by display position and sorted, so the two conversion
 * methods turn a display position into a base position and back by counting the headers before it.
 * Header rows use view type 0 and base view types are shifted up by one, so every call can be
 * routed either to the header code or to the base adapter. A data observer on the base adapter
 * moves section starts on inserts and removals and rebuilds the rows.
 */
package com.welrivio.stayconnected.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Comparator;

// Wraps a base adapter and inserts full-width section headers (school name and photo) into a grid.
@SuppressWarnings({"unused", "WeakerAccess"})
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View type for headers; getItemViewType adds 1 to every base type and onCreateViewHolder
    // subtracts it, so base types never collide with this one.
    private static final int SECTION_TYPE = 0;

    // False while the base adapter is empty, which makes getItemCount report 0 so headers are
    // hidden too.
    private boolean mValid = true;
    private RecyclerView.Adapter mBaseAdapter;
    // Keyed by display position. SparseArray keeps keys sorted, so valueAt(i) walks sections in
    // display order, which the position conversion loops rely on.
    private SparseArray<Section> mSections = new SparseArray<>();

    // Resource ids for the school photo and its container
    private int mSchoolNameImageContainerResourceId;
    private int mSchoolImageViewResourceId;
    // Resource id of the fallback image shown for untitled sections
    private int mImageViewResourceId;

    private int mTextResourceId;
    private int mSectionResourceId;
    private int mHeaderTextColor;
    private final Context mContext;


    // The RecyclerView must already have a GridLayoutManager, because it is cast below to install
    // the span lookup.
    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, int headerTextColor, int imageResourceId, int schoolImageResourceId, int schoolNameImageContainerResourceId, RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        mContext = context;
        mImageViewResourceId = imageResourceId;
        mSchoolImageViewResourceId = schoolImageResourceId;
        mHeaderTextColor = headerTextColor;
        mSchoolNameImageContainerResourceId = schoolNameImageContainerResourceId;

        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change only updates validity; section start positions are left as they
                // were.
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // One row at a time, as a header may sit inside the range.
                for (int i = positionStart; i < positionStart + itemCount; i++)
                    notifyItemChanged(positionToSectionedPosition(i));
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // moveSections ends in setSections, which refreshes the whole list rather than
                // sending a range insert.
                moveSections(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                moveSections(positionStart, -itemCount);
            }
        });

        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take the full row width and items take one cell.
                return (isSectionHeaderPosition(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);

            return new SectionViewHolder(view, mTextResourceId, mImageViewResourceId, mSchoolImageViewResourceId, mSchoolNameImageContainerResourceId);
        } else {
            // Undoes the +1 shift added in getItemViewType.
            return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder sectionViewHolder, int position) {
        if (isSectionHeaderPosition(position)) {
            // This is the section header
            SectionViewHolder holder = (SectionViewHolder) sectionViewHolder;
            Section section = mSections.get(position);

            // Reset the header views to their default state
            holder.schoolNameImageContainer.setAlpha(1);
            holder.schoolNameImageContainer.setVisibility(View.VISIBLE);
            holder.schoolImage.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);

            // Height is set in both branches below, so a recycled divider (10px) and a regular
            // 40dp header never keep each other's height.
            ViewGroup.LayoutParams schoolContainerLayoutParams = holder.schoolNameImageContainer.getLayoutParams();

            // Example: a section with title "  ", no url and display position 4 becomes a divider.
            // The same section at display position 0 falls through to the regular header path.
            if (Common.isNullOrWhitespace(section.getTitle()) && section.schoolImageUrl == null && position != 0) {
                // Untitled section without a photo: show a thin divider instead
                holder.schoolImage.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.schoolNameImageContainer.setVisibility(View.VISIBLE);
                holder.schoolNameImageContainer.setAlpha(.2f);
                // LayoutParams height is in pixels, so the divider is 10px on any screen density.
                schoolContainerLayoutParams.height = 10;
                holder.schoolNameImageContainer.setLayoutParams(schoolContainerLayoutParams);
                
            }
            else
            {

                // Fixed 40dp height for a regular header
                schoolContainerLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
                holder.schoolNameImageContainer.setLayoutParams(schoolContainerLayoutParams);

                // A non-null title reaches here even when it is blank, provided the section has a
                // photo url or sits at position 0. A null title goes to the fallback image path.
                if (section.getTitle() != null) {
                    holder.title.setText(section.title);
                    holder.schoolNameImageContainer.setVisibility(View.VISIBLE);
                    holder.title.setTextColor(mHeaderTextColor);
                    holder.image.setVisibility(View.GONE);

                    // Clear and reload the school photo; hide it if the section has no image url
                    Picasso.get().cancelRequest(holder.schoolImage);
                    // The cancel above keeps a load queued for this view's earlier binding from
                    // finishing into it after rebinding.
                    if (section.schoolImageUrl != null) {
                        Picasso.get().load(section.schoolImageUrl).error(R.drawable.school_image_placeholder).placeholder(R.drawable.school_image_placeholder).into(holder.schoolImage);
                    } else {
                        holder.schoolImage.setVisibility(View.GONE);
                    }

                    // Hide the header if the school name is blank and the position is zero
                    if (section.title.length() == 0 && position == 0) {
                        // Only an exactly empty title hides the container; a whitespace-only title
                        // at position 0 keeps the 40dp container showing.
                        holder.schoolNameImageContainer.setVisibility(View.GONE);
                    }
                } else {
                    // No title: show the fallback image instead of the school name and photo
                    holder.image.setImageResource(section.imageResourceId);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.schoolNameImageContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // The holder here came from the base adapter's onCreateViewHolder, so binding is
            // passed on with the base position.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (isSectionHeaderPosition(position))
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    // Sorts the caller's array in place and writes each Section's sectionedPosition. Each header
    // shifts every later one down by one. Example: firstPositions 0 and 3 give headers at 0 and 4,
    // with base items 0–2 at 1–3 and base item 3 at 5. Two sections with the same firstPosition
    // get adjacent headers.
    public void setSections(Section[] sections) {
        mSections.clear();

        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return Integer.compare(lhs.firstPosition, rhs.firstPosition);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            // append is used because the sort makes each key larger than the one before; offset
            // grows every pass, so no two keys are the same.
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    // Shifts the sections that start after a base insert (count > 0) or removal (count < 0) and
    // rebuilds the rows. Inserted items join the section holding positionStart; a section whose
    // items are all removed keeps its header.
    private void moveSections(int positionStart, int count) {
        Section[] sections = new Section[mSections.size()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = mSections.valueAt(i);
            // Example: sections at 0 and 5, with 2 items removed at 1: the second becomes max(1,
            // 3) = 3. If 7 items are removed at 2, it becomes max(2, -2) = 2 and its header
            // remains. A section starting exactly at positionStart does not move.
            if (sections[i].firstPosition > positionStart)
                sections[i].firstPosition = Math.max(positionStart, sections[i].firstPosition + count);
        }
        setSections(sections);
    }

    // Adds one for each section whose base firstPosition is at or before the position. Example:
    // with sections at 0 and 3, base 2 maps to 3 and base 3 maps to 5.
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position)
                break;
            ++offset;
        }
        return position + offset;
    }

    // Subtracts one for each header at or before the display position. Example: with headers at 0
    // and 4, display 3 gives 2 and display 5 gives 3. Header rows have no base position.
    private int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition))
            return RecyclerView.NO_POSITION;

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition)
                break;
            --offset;
        }
        return sectionedPosition + offset;
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index in mSections; item
        // ids come from the base adapter unchanged.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    // The view ids are given by the caller, so any layout can be used if it holds these four
    // views.
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        // School photo
        ImageView schoolImage;
        
        // Container holding the school name and photo
        LinearLayout schoolNameImageContainer;

        SectionViewHolder(View view, int textResourceId, int imageViewResourceId, int schoolImageViewResourceId, int schoolNameImageContainerResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
            image = view.findViewById(imageViewResourceId);
            schoolImage = view.findViewById(schoolImageViewResourceId);
            schoolNameImageContainer = view.findViewById(schoolNameImageContainerResourceId);
        }
    }

    // firstPosition is a base adapter position; sectionedPosition stays 0 until setSections fills
    // it in.
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        /**
         * A null title, a blank title and text are each handled differently when the header is
         * bound.
         */
        CharSequence title;

        // Url of the school photo shown in the header
        String schoolImageUrl;
        int imageResourceId;
                
        
        public Section(int firstPosition, CharSequence title, int imageResourceId, String schoolImageUrl) {
            this.firstPosition = firstPosition;
            this.title = title;

            this.schoolImageUrl = schoolImageUrl;
            this.imageResourceId = imageResourceId;
        }

        public CharSequence getTitle() {
            return title;
        }
    }
}
