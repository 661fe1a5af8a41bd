/*
 * Turns WorldLeaderBoardListItem objects into rows of the ranked world list. The constructor binds
 * the item list to the row layout, and getView fills rank, name, country and score into a recycled
 * or newly inflated row.
 */
package ralrira.auxweg.com.ralrira.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrira.auxweg.com.ralrira.Items.WorldLeaderBoardListItem;
import ralrira.auxweg.com.ralrira.R;

import java.util.ArrayList;

/**
 * A row per player: rank, name, country and score.
 */
public class WorldLeaderBoardListAdapter extends ArrayAdapter<WorldLeaderBoardListItem>
{
    public WorldLeaderBoardListAdapter(Context context, ArrayList<WorldLeaderBoardListItem> items)
    {
        super(context, R.layout.world_leader_board_list_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.world_leader_board_list_row, parent, false);
        }
        WorldLeaderBoardListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.rankTextView)).setText(item.getRank());
        ((TextView) convertView.findViewById(R.id.nameTextView)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.countryTextView)).setText(item.getCountry());
        ((TextView) convertView.findViewById(R.id.scoreTextView)).setText(item.getScore());
        return convertView;
    }
}
