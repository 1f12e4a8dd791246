/*
 * Decodes a user's level standing, points and level-up tasks from a JSON object, building each
 * LEVEL_TASK through its own fromJson; there is no toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER_LEVEL implements Serializable
{
    public String user_id;
    public int rank_points;
    public String avatar;
    public String rank_name;
    public int score_max;
    public int apartlevel;
    public String nextlevel;
    public String level_image;
    public String level_link;

    public ArrayList<LEVEL_TASK> levelTasks;

    public USER_LEVEL()
    {
    }

    /**
     * Missing int keys read as 0 and missing string keys as empty strings; a null item leaves
     * every field unchanged.
     */
    public void fromJson(JSONObject item) throws JSONException
    {
        if (item != null)
        {
            user_id = item.optString("user_id");
            rank_points = item.optInt("rank_points");
            avatar = item.optString("avatar");
            rank_name = item.optString("rank_name");
            score_max = item.optInt("score_max");

            apartlevel = item.optInt("apartlevel");
            nextlevel = item.optString("nextlevel");
            level_image = item.optString("level_image");
            level_link = item.optString("level_link");

            // levelTasks stays null when "level_up" is missing or not an array, and is an empty
            // list when it is []. An element that is not an object makes getJSONObject throw after
            // the earlier fields are already set.
            JSONArray levelTasksJSON = item.optJSONArray("level_up");
            if (levelTasksJSON != null)
            {
                levelTasks = new ArrayList<>();
                int tasksTotal = levelTasksJSON.length();
                for (int i=0; i<tasksTotal; i++)
                {
                    JSONObject taskJSON = levelTasksJSON.getJSONObject(i);
                    LEVEL_TASK levelTask = new LEVEL_TASK();
                    levelTask.fromJson(taskJSON);
                    levelTasks.add(levelTask);
                }
            }

        }
    }
}
