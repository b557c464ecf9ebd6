/*
 * Listener for six kinds of events: item selection with its keys, title and position, time
 * selection, publish, sticky, address selection and country code.
 */
package com.galteno.forum.classify.entity;

import java.util.ArrayList;
import java.util.List;

public interface OnClassifyItemClickListener {
    void onSelect(String blockId, List<String> attributes, ArrayList<String> key, String title, int infotype, int position);

    void onTimeSelect(int id, String time);

    void onPublish();

    void onSticky(int position);

    void onSelectAddress(int modifyType);

    void onCountryCode(int countryCode);
}
