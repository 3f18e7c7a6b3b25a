/*
 * Presents several category adapters as one expandable list by laying their groups end to end.
 * Every group-level call goes through getDescForGroup, which turns the global group position into
 * the owning adapter and a position local to it. The call is then delegated to that adapter, and
 * child positions pass through unchanged. Selection is shared across adapters: selectChild gives
 * the id to the owning adapter and sets -1 on each of the others.
 */
package com.evsario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompositeExpandableListAdapter extends BaseExpandableListAdapter{
    /**
     * The order of this list decides which range of global group positions each adapter covers.
     */
    private List<BaseCategoryAdapter> adapters = new ArrayList<>();


    public CompositeExpandableListAdapter(BaseCategoryAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    public int getGroupCount() {
        // Sums the group counts of all held adapters, so adapters with 3 and 2 groups give 5.
        int result = 0;
        for(ExpandableListAdapter adapter : adapters){
            result += adapter.getGroupCount();
        }
        return result;
    }

    // Maps a global group position to the child adapter that owns it and the position inside that adapter
    public ChildAdapterDesc getDescForGroup(int groupPosition){
        // Subtracts each adapter's count until the position falls inside one. With counts 3 and 2,
        // position 4 skips the first adapter (4 ≥ 3), becomes 1, and maps to group 1 of the
        // second. A position at or past the total returns null.
        for(BaseCategoryAdapter adapter : adapters){

            if(groupPosition < adapter.getGroupCount()){
                ChildAdapterDesc desc = new ChildAdapterDesc(adapter);
                desc.setPosition(groupPosition);
                return desc;
            }else{
                groupPosition -= adapter.getGroupCount();
            }
        }
        return null;
    }




    /**
     * At most one adapter ends up holding a real id, because each adapter that does not own
     * groupPosition is given -1.
     */
    public void selectChild(long id, int groupPosition) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        BaseCategoryAdapter selectedAdapter = desc.adapter;
        for(BaseCategoryAdapter adapter : adapters){
            if(adapter == selectedAdapter){
                adapter.setSelectedId(id);
            }else{
                adapter.setSelectedId(-1);
            }
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        // A group position past the total has no owner and is reported as having no children.
        if(desc == null)return 0;
        return desc.adapter.getChildrenCount(desc.position);
    }

    @Override
    public Object getGroup(int groupPosition) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        if(desc == null) return 0;
        return desc.adapter.getGroup(desc.position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        if (desc == null) return 0;
        return desc.adapter.getChild(desc.position, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group position into the millions place, so group 2, child 5 gives 2000005.
        return groupPosition * 1000000 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids follow positions rather than items, so they change when groups move, and
        // hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        if (desc == null) return null;
        // The owning adapter receives its local group position and the convertView, so it can
        // reuse the view.
        return desc.adapter.getGroupView(desc.position, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildAdapterDesc desc = getDescForGroup(groupPosition);
        if (desc == null) return convertView;
        // The child position is passed unchanged because each group belongs wholly to one adapter.
        return desc.adapter.getChildView(desc.position, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the result of one lookup: the owning adapter and the group position local to it. The
     * position stays 0 until setPosition is called.
     */
    private static class ChildAdapterDesc{
        private final BaseCategoryAdapter adapter;
        private int position=0;

        public ChildAdapterDesc(BaseCategoryAdapter adapter) {
            this.adapter = adapter;
        }



        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "ChildAdapterDesc{" +
                    "adapter=" + adapter +
                    ", position=" + position +
                    '}';
        }
    }
}
