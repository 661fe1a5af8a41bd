package ralrira.auxweg.com.ralrira.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ralrira.auxweg.com.ralrira.Items.WorldLeaderBoardListItem;
import ralrira.auxweg.com.ralrira.R;

import java.util.ArrayList;

/**
 * A row per player: rank, name, country and score.
 */
public class WorldLeaderBoardListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<WorldLeaderBoardListItem> items;

    public WorldLeaderBoardListAdapter(Context context, ArrayList<WorldLeaderBoardListItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.world_leader_board_list_row, parent, false);
        }
        WorldLeaderBoardListItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.rankTextView)).setText(item.getRank());
        ((TextView) convertView.findViewById(R.id.nameTextView)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.countryTextView)).setText(item.getCountry());
        ((TextView) convertView.findViewById(R.id.scoreTextView)).setText(item.getScore());
        return convertView;
    }
}
