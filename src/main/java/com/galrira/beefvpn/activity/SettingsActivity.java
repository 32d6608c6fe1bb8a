/*
 * Lets the user turn country priority on or off and pick one country from a single-choice list,
 * saving each change at once through PropertiesService. The list shows display names, while codes
 * holds the matching country codes, so a tapped position can be turned back into a code.
 */
package com.galrira.beefvpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.galrira.beefvpn.R;
import com.galrira.beefvpn.VPNUtils.networkutils.PropertiesService;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        CheckBox countryPriority = (CheckBox) findViewById(R.id.countryPriority);
        countryPriority.setChecked(PropertiesService.getCountryPriority());
        countryPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PropertiesService.setCountryPriority(isChecked);
            }
        });
        // Keys and values are copied from the same map, so row i of the list and codes.get(i) name
        // the same country; the click handler depends on that.
        final List<String> codes = new ArrayList<>(localeCountries.keySet());
        ListView countryList = (ListView) findViewById(R.id.countryList);
        countryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new ArrayList<>(localeCountries.values())));
        // indexOf gives -1 when no country is saved or the saved code is not in the map.
        countryList.setItemChecked(codes.indexOf(PropertiesService.getSelectedCountry()), true);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PropertiesService.setSelectedCountry(codes.get(position));
            }
        });
    }
}
