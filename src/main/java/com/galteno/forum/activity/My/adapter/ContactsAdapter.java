/*
 * Turns grouped contacts into one flat list for a ListView: a search-bar row first, then letter
 * header rows and contact rows, with a fast-scroll index that jumps to the headers. setContacts
 * copies the groups and calls buildIndex. buildIndex fills items with one header entry per group
 * followed by one entry per contact, and records each header's adapter row in sectionIndexes.
 * getView maps adapter row n to items[n-1], since row 0 is the search bar. getPositionForSection
 * reads the map that buildIndex fills, so it only gives real rows after setContacts has run.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.chat.AllContactsEntity;
import com.galteno.forum.entity.my.SelectContactsEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    /**
     * Groups as passed to setContacts; each one carries a letter and its list of contacts.
     */
    private List<SelectContactsEntity.ContactsEntity> contacts = new ArrayList<>();
    /**
     * Flattened rows. An entry with a letter is a header; an entry without one holds a
     * ContactsDetailEntity. Index i is shown at adapter row i+1.
     */
    private List<AllContactsEntity> items = new ArrayList<>();
    /**
     * Maps a header letter to its adapter row, already offset by the search row; "↑" maps to 0,
     * the search bar itself.
     */
    private Map<String, Integer> sectionIndexes = new HashMap<>();
    /**
     * Labels handed to the fast-scroll widget. buildIndex can overwrite the final slot with the
     * last group's letter when that letter is not among them.
     */
    private String[] sectionLabels = new String[]
            {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","~"};
    /**
     * Letters that have a header row, plus "↑"; getPositionForSection only jumps to labels found
     * here.
     */
    private List<String> letters = new ArrayList<>();
    OnSearchClickListener searchClickListener;
    OnContactClickListener contactClickListener;

    public ContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the number of items plus one for the search bar. Example: group A with two
        // contacts and group B with one give five items and a count of six.
        int count = 0;
        if (contacts != null && contacts.size() >= 0) {
            count = count + items.size();
        }
        count = count + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Row 0 is the search bar. Every call inflates a new view for its row type; convertView is
        // not used.
        if (position == 0) {
            view = inflater.inflate(R.layout.item_contacts_top, parent, false);
            LinearLayout llSearchbar = (LinearLayout) view.findViewById(R.id.rl_searchbar);
            llSearchbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchClickListener != null) {
                        searchClickListener.onSearchClick();
                    }
                }
            });
        } else {
            // Subtract one to skip the search row.
            final AllContactsEntity item = items.get(position - 1);
            if (!StringUtils.isEmpty(item.getLetter())) {
                view = inflater.inflate(R.layout.item_contacts_letter, parent, false);
                TextView tvLetter = (TextView) view.findViewById(R.id.tv_letter);
                tvLetter.setText(item.getLetter() + "");
            } else {
                view = inflater.inflate(R.layout.item_contacts_detail, parent, false);
                SimpleDraweeView sdvFace = (SimpleDraweeView) view.findViewById(R.id.sdv_face);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                final View divider_short = view.findViewById(R.id.divider_short);
                final View divider_long = view.findViewById(R.id.divider_long);
                // The divider depends on items[position], which is the row after this one. On the
                // final row that index is past the end, so the long divider closes the list. If
                // the next row is another contact, the short divider is used; if it is a header,
                // the long divider closes the group.
                if(items.size()<=position){
                    divider_long.setVisibility(View.VISIBLE);
                    divider_short.setVisibility(View.GONE);
                }else if(!(items.get(position).getContactsDetailEntity() ==null)){
                    divider_long.setVisibility(View.GONE);
                    divider_short.setVisibility(View.VISIBLE);
                }else {
                    divider_long.setVisibility(View.VISIBLE);
                    divider_short.setVisibility(View.GONE);
                }
                // Contact rows built by buildIndex always carry a detail entity, so the avatar and
                // nickname are read from it directly.
                ImageUtils.loadImage(sdvFace, Uri.parse(item.getContactsDetailEntity().getAvatar()));
                tvName.setText(item.getContactsDetailEntity().getNickname());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called with no null check, so setOnContactClickListener
                        // must run before a contact row can be tapped.
                        contactClickListener.onContactClick(item.getContactsDetailEntity());
                    }
                });

            }
        }
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested label to the nearest one that has a header. Example: with
        // A at row 1 and C at row 4, asking for B misses B, then finds A and returns 1. After
        // buildIndex, "↑" is always in letters, so the walk ends at row 0 at worst.
        int position = 0;
        for (int i = sectionIndex; i >= 0; i--) {
            if (letters.contains(sectionLabels[i])) {
                position = sectionIndexes.get(sectionLabels[i]);
                break;
            }
        }
        return position;
    }

    public void setContacts(List<SelectContactsEntity.ContactsEntity> contacts) {
        // Replaces the held groups instead of appending to them, then rebuilds the rows and the
        // index before telling the list to refresh.
        if (this.contacts != null) {
            this.contacts.clear();
        }
        this.contacts.addAll(contacts);
        buildIndex();
        notifyDataSetChanged();
    }

    private void buildIndex() {
        // Reset every derived structure so that a repeated setContacts starts from empty.
        letters.clear();
        letters.clear();
        sectionIndexes.clear();
        items.clear();
        // position is the adapter row of the last row added; it starts at 0 for the search bar.
        int position = 0;
        letters.add(sectionLabels[0]);
        sectionIndexes.put(sectionLabels[0], position);
        List<String> sectionList = Arrays.asList(sectionLabels);
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getLetter();
            // Only the last group is checked. If its letter is not a label, it takes the final
            // slot; for example, a last group "#" replaces "~" at index 27.
            if (i == contacts.size() - 1 && !sectionList.contains(letter)) {
                int temp = sectionLabels.length - 1;
                sectionLabels[temp] = letter;
            }
            AllContactsEntity contactsEntityLetter = new AllContactsEntity();
            contactsEntityLetter.setLetter(letter);
            items.add(contactsEntityLetter);
            // The increment comes before the store, so each header records its own adapter row.
            // Example: the first header gets 1, and a second header after two contacts gets 4.
            position++;
            sectionIndexes.put(letter, position);
            letters.add(letter);
            for (int j = 0; j < contacts.get(i).getList().size(); j++) {
                AllContactsEntity contactsEntity = new AllContactsEntity();
                // Each contact gets its own row. The cast requires the group's list to hold
                // ContactsDetailEntity objects.
                contactsEntity.setContactsDetailEntity((ContactsDetailEntity) contacts.get(i).getList().get(j));
                items.add(contactsEntity);
                position++;
            }
        }
    }


    public void setOnSearchClickListener(OnSearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void setOnContactClickListener(OnContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnContactClickListener {
        void onContactClick(ContactsDetailEntity contactsDetailEntity);
    }

    public List<AllContactsEntity> getItems() {
        // Returns the live list, not a copy. Changing it changes what the adapter shows, but does
        // not notify the list.
        return this.items;
    }
}
