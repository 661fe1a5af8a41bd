/*
 * Supplies one row per MyLeaderBoardsListItem to a ListView, copying the item's name, join date
 * and owner text into three text views. The list given to the constructor is the adapter's data,
 * and getView reuses a recycled row whenever the list offers one.
 */
package ralrira.auxweg.com.ralrira.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrira.auxweg.com.ralrira.Items.MyLeaderBoardsListItem;
import ralrira.auxweg.com.ralrira.R;

import java.util.ArrayList;

/**
 * A row per leaderboard of the player: its name, the join date and Owner or Guest.
 */
public class MyLeaderBoardsListAdapter extends ArrayAdapter<MyLeaderBoardsListItem>
{
    public MyLeaderBoardsListAdapter(Context context, ArrayList<MyLeaderBoardsListItem> items)
    {
        super(context, R.layout.my_leader_boards_list_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A null convertView means there is no recycled row. Inflating against the parent without
        // attaching keeps the parent's layout params, and the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_leader_boards_list_row, parent, false);
        }
        MyLeaderBoardsListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.boardNameTextView)).setText(item.getBoardname());
        ((TextView) convertView.findViewById(R.id.joinDateTextView)).setText(item.getJoinDate());
        ((TextView) convertView.findViewById(R.id.ownerTextView)).setText(item.getOwner());
        return convertView;
    }
}
