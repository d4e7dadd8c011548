/*
 * Feeds an AdapterView with one row per CountryCode from a caller-supplied list. It recycles row
 * views and fills each row with the Chinese name and the phone code prefixed by a plus sign.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmelix.art.cms.R;

import java.util.List;

/**
 * Rows of the country / area-code list: Chinese name and "+phone code".
 */
public class CountryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<CountryCode> countryList;

    public CountryAdapter(Context context, List<CountryCode> countryList) {
        this.inflater = LayoutInflater.from(context);
        this.countryList = countryList;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must call it
     * for the rows to redraw.
     */
    public void setCountryList(List<CountryCode> countryList) {
        this.countryList = countryList;
    }

    @Override
    public int getCount() {
        // The list must be non-null once the adapter is attached, since size() is called on it
        // directly.
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same country gets a different id after the list is swapped or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. The two text views are looked up again on
        // every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cms_country_code, parent, false);
        }
        CountryCode country = countryList.get(position);
        ((TextView) convertView.findViewById(R.id.countryNameTv)).setText(country.getCName());
        ((TextView) convertView.findViewById(R.id.phoneCodeTv)).setText("+" + country.getPhoneCode());
        return convertView;
    }
}
