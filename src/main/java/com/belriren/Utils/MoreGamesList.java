/*
 * Lists games described in a bundled XML resource and opens a tapped game's uri with an
 * ACTION_VIEW intent. parseDemosXml turns each game element into a map using SAX listeners, and
 * SimpleAdapter binds its title, description and image keys to the row views.
 */
package com.belriren.Utils;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belriren.snake.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGamesList extends ListActivity{
	
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.moregames);

	        SimpleAdapter adapter = new SimpleAdapter(this, parseDemosXml(),
	                R.layout.moregames_item, new String[] { "title", "description" , "image"},
	                new int[] { R.id.item_title, R.id.item_description, R.id.item_image});
	        setListAdapter(adapter);
	    }

	    @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        // Each adapter item is a map built by parseDemosXml, and its "uri" key holds the text
	        // of that game's uri element.
	        String url = (String)((Map<String, Object>)getListAdapter().getItem(position)).get("uri");
			Uri uri = Uri.parse(url);
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			
			startActivity(intent);
	    }
	    
	    private List<Map<String, Object>> parseDemosXml() {
	        final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	        // One scratch map is filled by the child listeners, and the game end listener copies
	        // it, so each list entry is a separate snapshot.
	        final Map<String, Object> currentItem = new HashMap<String, Object>();

	        RootElement root = new RootElement("games");
	        Element game = root.getChild("game");
	        game.setEndElementListener(new EndElementListener() {
	            public void end() {
	                items.add(new HashMap<String, Object>(currentItem));
	            }
	        });

	        game.getChild("title").setEndTextElementListener(new EndTextElementListener() {
	            public void end(String body) {
	                currentItem.put("title", body);
	            }
	        });

	        game.getChild("description").setEndTextElementListener(new EndTextElementListener() {
	            public void end(String body) {
	                currentItem.put("description", body);
	            }
	        });
	        game.getChild("image").setEndTextElementListener(new EndTextElementListener() {
	            public void end(String body) {
	            	// Resolves the element text to a resource id by name, such as
	            	// "drawable/mgeggs" in this package. getIdentifier returns 0 when nothing
	            	// matches.
	            	int id = getResources().getIdentifier(body,null,getPackageName());
	                currentItem.put("image", id);
	            }
	        });
	        game.getChild("uri").setEndTextElementListener(new EndTextElementListener() {
	            public void end(String body) {
	                currentItem.put("uri", body);
	            }
	        });
	        

	        try {
	            // Parsing is synchronous, so all listeners have run and items is complete on
	            // return. Any parse or read error is rethrown unchecked, which makes onCreate fail
	            // instead of showing a partial list.
	            Xml.parse(this.getResources().openRawResource(R.raw.moregames_desc), Xml.Encoding.UTF_8, root.getContentHandler());
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        }

	        return items;
	    }
}
