/*
 * Holds the city, the weather and the temperature, all as strings, with plain getters and setters
 * and no conversion or checks; being Serializable it can travel inside an Intent or a Bundle.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

/**
 * The weather at the device's location, as home/get_weather answers it, shown as text.
 */
public class Weather implements Serializable {
    private String city;
    private String weather;
    private String temperature;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
