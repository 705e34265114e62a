/*
 * Holds two lists of filter items supplied from outside through setters and shared through a
 * single instance. It looks up an entry of the abilities list by code and returns its index and
 * content through a callback.
 */
package com.xh.communits;

import com.xh.responsebean.FilterItem;

import java.util.ArrayList;

public class FilterItemsAbilitiesHelper {
    private static FilterItemsAbilitiesHelper filterItemsHelper=null;
    private ArrayList<FilterItem> abilities;
    public ArrayList<FilterItem> getAbilities() {
        return abilities;
    }

    public void setAbilities(ArrayList<FilterItem> abilities) {
        this.abilities = abilities;
    }
    private ArrayList<FilterItem> filterItems;
    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }
    public static synchronized FilterItemsAbilitiesHelper getInstance(){
        if (filterItemsHelper==null){
            synchronized (FilterItemsAbilitiesHelper.class){
                if (filterItemsHelper==null){
                    filterItemsHelper=new FilterItemsAbilitiesHelper();
                }
            }
        }
        return filterItemsHelper;
    }
    /**
     * Scans abilities in order and reports the first item whose code matches. No match, including
     * an empty list, reports -1 and an empty string; a null list returns without calling the
     * listener at all.
     */
    public void getFilterItemByCode(int code,ICallBackValueListener iCallBackValueListener){

        if(abilities==null){
            return ;
        }else{
            for (int i =0 ; i< abilities.size();i++){
                FilterItem item = abilities.get(i);
                if (item.getCode() == code) {
                    iCallBackValueListener.callBack(i,item.getContent());
                    return ;
                }
            }
        }
        iCallBackValueListener.callBack(-1,"");
    }


    public interface ICallBackValueListener {
        void callBack(int position, String content);
    }

}
