/*
 * Maps layout resource ids to data-binding classes for six app layouts, and maps binding variable
 * ids to their names. getDataBinder first turns a resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected tag string
 * before building the matching binding. getLayoutId does the reverse lookup, from tag to resource
 * id. All lookup tables are filled in static initializers, so they are ready before any method
 * runs. Layouts of the base adapters library are left to the mapper that collectDependencies
 * returns.
 */
package com.hikvision.park;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.databinding.BargainListHeaderBindingImpl;
import com.hikvision.park.databinding.BargainListItemLayoutBindingImpl;
import com.hikvision.park.databinding.HeaderCityFirstLetterBindingImpl;
import com.hikvision.park.databinding.ItemCityBindingImpl;
import com.hikvision.park.databinding.SearchCityListHeaderCityFirstLetterBindingImpl;
import com.hikvision.park.databinding.SearchCityListItemLayoutBindingImpl;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BARGAINLISTHEADER = 1;

  private static final int LAYOUT_BARGAINLISTITEMLAYOUT = 2;

  private static final int LAYOUT_HEADERCITYFIRSTLETTER = 3;

  private static final int LAYOUT_ITEMCITY = 4;

  private static final int LAYOUT_SEARCHCITYLISTHEADERCITYFIRSTLETTER = 5;

  private static final int LAYOUT_SEARCHCITYLISTITEMLAYOUT = 6;

  /**
   * The capacity of 6 matches the six layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bargain_list_header, LAYOUT_BARGAINLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bargain_list_item_layout, LAYOUT_BARGAINLISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_city_first_letter, LAYOUT_HEADERCITYFIRSTLETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_city, LAYOUT_ITEMCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_city_list_header_city_first_letter, LAYOUT_SEARCHCITYLISTHEADERCITYFIRSTLETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_city_list_item_layout, LAYOUT_SEARCHCITYLISTITEMLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and every local constant starts at 1, so a
    // layout not listed here skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A listed layout needs a tagged root view; without a tag this throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BARGAINLISTHEADER: {
          // Example: inflating bargain_list_header gives local id 1, and the root tag must equal
          // "layout/bargain_list_header_0"; any other tag throws with the received value.
          if ("layout/bargain_list_header_0".equals(tag)) {
            return new BargainListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bargain_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BARGAINLISTITEMLAYOUT: {
          if ("layout/bargain_list_item_layout_0".equals(tag)) {
            return new BargainListItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bargain_list_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCITYFIRSTLETTER: {
          if ("layout/header_city_first_letter_0".equals(tag)) {
            return new HeaderCityFirstLetterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_city_first_letter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCITY: {
          if ("layout/item_city_0".equals(tag)) {
            return new ItemCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_city is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCITYLISTHEADERCITYFIRSTLETTER: {
          if ("layout/search_city_list_header_city_first_letter_0".equals(tag)) {
            return new SearchCityListHeaderCityFirstLetterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_city_list_header_city_first_letter is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCITYLISTITEMLAYOUT: {
          if ("layout/search_city_list_item_layout_0".equals(tag)) {
            return new SearchCityListItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_city_list_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout, so the caller can try another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every path past the tag check ends in the null return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag or an unknown tag both give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids without an entry return null; id 0 maps to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "downloadSizeUnitStr");
      sKeys.put(2, "hasUpdate");
      sKeys.put(3, "offlineMapInfo");
      sKeys.put(4, "cityName");
      sKeys.put(5, "cityInfo");
      sKeys.put(6, "progress");
      sKeys.put(7, "mapSizeUnitStr");
      sKeys.put(8, "bargainInfo");
      sKeys.put(9, "firstLetter");
      sKeys.put(10, "status");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so getLayoutId and getDataBinder
     * agree on each layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/bargain_list_header_0", R.layout.bargain_list_header);
      sKeys.put("layout/bargain_list_item_layout_0", R.layout.bargain_list_item_layout);
      sKeys.put("layout/header_city_first_letter_0", R.layout.header_city_first_letter);
      sKeys.put("layout/item_city_0", R.layout.item_city);
      sKeys.put("layout/search_city_list_header_city_first_letter_0", R.layout.search_city_list_header_city_first_letter);
      sKeys.put("layout/search_city_list_item_layout_0", R.layout.search_city_list_item_layout);
    }
  }
}
