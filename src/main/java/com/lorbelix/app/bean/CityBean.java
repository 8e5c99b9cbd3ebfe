/*
 * Models the three-level region tree for a picker. At each level getPickerViewText returns the
 * name as the label, and getCityarea returns the next level down, from province to cities to
 * districts.
 */
package com.lorbelix.app.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Province of the region picker (shop/citylist), holding its cities, which hold their districts.
 */
public class CityBean implements IPickerViewData {

    private String name;
    private List<CityareaBeanX> cityarea;

    public List<CityareaBeanX> getCityarea() {
        return cityarea;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * City level. Its getCityarea list holds that city's districts.
     */
    public static class CityareaBeanX implements IPickerViewData {

        private String name;
        private List<CityareaBean> cityarea;

        public List<CityareaBean> getCityarea() {
            return cityarea;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * District level, the leaf of the tree, which holds only a name.
         */
        public static class CityareaBean implements IPickerViewData {

            private String name;

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
