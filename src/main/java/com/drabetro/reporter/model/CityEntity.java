/*
 * Holds a city list: a version string plus groups, each with an id, a name and a list of cities
 * that carry a name and weatherid. The class builds on BaseResultEntity. CityGroup and City are
 * inner classes, so each City needs an enclosing CityGroup and each CityGroup an enclosing
 * CityEntity. Serializing a City also writes those enclosing objects.
 */
package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

public class CityEntity extends BaseResultEntity {

    private static final long serialVersionUID = 1L;
    private String version;
    private List<CityGroup> list;

    public List<CityGroup> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    public void setList(List<CityGroup> list) {
        this.list = list;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creating one in code takes cityEntity.new CityGroup(), and a city inside it takes group.new
     * City().
     */
    public class CityGroup implements Serializable {

        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * Null until setCitys, and returned as the same list object.
         */
        private List<City> citys;

        public class City implements Serializable {

            private static final long serialVersionUID = 1L;
            private String name;
            private String weatherid;

            public String getName() {
                return name;
            }

            public String getWeatherid() {
                return weatherid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setWeatherid(String weatherid) {
                this.weatherid = weatherid;
            }

        }

        public List<City> getCitys() {
            return citys;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
