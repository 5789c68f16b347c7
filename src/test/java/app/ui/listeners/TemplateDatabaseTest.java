/*
 * Robolectric tests for TemplateDatabase. saveTemplate with id 0 creates a template and returns
 * its new id, and saving again with that id must update the same row and replace its layers.
 * Listing filters by type only, and values with quotes must come back exactly as saved.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.flipcard.CardData;
import app.flipcard.TextStyle;

@RunWith(RobolectricTestRunner.class)
public class TemplateDatabaseTest {
    /**
     * JUnit builds a new test object for every method, so each test starts with its own database
     * helper.
     */
    private final TemplateDatabase db = new TemplateDatabase(RuntimeEnvironment.getApplication());

    /**
     * A text layer with only its message set.
     */
    private static TextStyle text(String message) {
        TextStyle style = new TextStyle();
        style.message = message;
        return style;
    }

    @Test
    public void onlyTemplatesOfTheTypeAreListed() {
        // Id 0 asks for a new row, and the returned id is compared with the listing below.
        int user = db.saveTemplate(0, "USER", "t1", "b1", List.of());
        db.saveTemplate(0, "OTHER", "t2", "b2", List.of());
        assertEquals(1, db.getTemplatesByType("USER").size());
        assertEquals(user, db.getTemplatesByType("USER").get(0).getTEMPLATE_ID());
    }

    @Test
    public void savingAReopenedTemplateReplacesItsLayers() {
        CardData sticker = new CardData();
        // A sticker layer saved alongside a text layer, so both layer kinds go through the save.
        sticker.title = "sticker/Love/s01.png";
        int id = db.saveTemplate(0, "USER", "t1", "b1", Arrays.asList(text("one"), sticker));
        // Resaving must return the same id and leave only the new single layer, the new thumbnail
        // and still one USER template.
        assertEquals(id, db.saveTemplate(id, "USER", "t2", "b2", List.of(text("two"))));
        List<Object> layers = db.getLayers(id);
        assertEquals(1, layers.size());
        assertEquals("two", ((TextStyle) layers.get(0)).message);
        assertEquals("t2", db.getTemplate(id).getTHUMB_PATH());
        assertEquals(1, db.getTemplatesByType("USER").size());
    }

    @Test
    public void valuesAreBoundAsParameters() {
        int id = db.saveTemplate(0, "USER", "it's/thumb.png", "b", List.of(text("Joe's \"Sale\"")));
        assertEquals("it's/thumb.png", db.getTemplate(id).getTHUMB_PATH());
        assertEquals("Joe's \"Sale\"", ((TextStyle) db.getLayers(id).get(0)).message);
        // A type containing quotes and OR must match no row, showing the value is compared as
        // plain data.
        assertTrue(db.getTemplatesByType("x' OR '1'='1").isEmpty());
    }
}
