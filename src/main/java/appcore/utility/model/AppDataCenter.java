package appcore.utility.model;

import appcore.api.theme.THEME;

import java.util.ArrayList;

/**
 * App-wide data the screens share.
 */
public class AppDataCenter {

    private static AppDataCenter instance;

    private ArrayList<THEME> themeList = new ArrayList<>();
    /**
     * JSON text of the last home batch reply, shown while the next one loads.
     */
    private String defaultData;

    public static synchronized AppDataCenter getInstance() {
        if (instance == null) {
            instance = new AppDataCenter();
        }
        return instance;
    }

    public ArrayList<THEME> getThemeList() {
        return themeList;
    }

    public void setThemeList(ArrayList<THEME> themeList) {
        this.themeList = themeList;
    }

    public String getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
    }
}
