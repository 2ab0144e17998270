package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import org.junit.Test;

public class JsonUtilsTest {

    private static final String JSON =
            "{\"title\":\"Derby\",\"count\":5,\"live\":\"1\",\"score\":\"abc\","
                    + "\"teams\":[{\"id\":7,\"name\":\"Home\"},{\"id\":8,\"name\":null}],\"meta\":{\"page\":2}}";

    @Test
    public void parsedTextRoundTripsThroughTheModel() {
        DataMap map = (DataMap) ItemWrapper.parse(JSON);
        ItemList teams = JsonUtils.getList("teams", map);
        assertEquals(2, teams.size());
        assertEquals("Home", JsonUtils.getString("name", teams.get(0)));
        assertEquals(2, JsonUtils.getInt("page", JsonUtils.getMap("meta", map)));
        assertEquals(map, ItemWrapper.parse(map.toJsonString()));
        assertNull(ItemWrapper.parse("{not json"));
    }

    @Test
    public void missingAndWrongTypedValuesGiveTheDefaults() {
        DataMap map = (DataMap) ItemWrapper.parse(JSON);
        assertNull(JsonUtils.getString("absent", map));
        assertEquals("5", JsonUtils.getString("count", map));
        assertEquals(Integer.MIN_VALUE, JsonUtils.getInt("absent", map));
        assertEquals(Integer.MIN_VALUE, JsonUtils.getInt("score", map));
        assertEquals(0, JsonUtils.getInt("score", map, 0));
        assertTrue(JsonUtils.getBoolean("live", map));
        assertFalse(JsonUtils.getBoolean("title", map));
        assertNull(JsonUtils.getList("title", map));
        assertNull(JsonUtils.getMap("teams", map));
        assertNull(JsonUtils.getString("name", JsonUtils.getList("teams", map).get(1)));
        assertNull(JsonUtils.getString("title", "not a map"));
    }
}
