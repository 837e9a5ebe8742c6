/*
 * Robolectric tests for the bootservice module and its ExampleProxy, checked mostly through what
 * they write to the log. logged, from the app's test class, counts log lines containing a text,
 * and each check expects exactly one, so each message must be logged once in the test. The view
 * test also builds the root activity so that the proxy has a context for its view.
 */
package com.pelmelin.bootservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pelmelin.tvfoodmaps.TvfoodmapsApplicationTest.logged;

import android.app.Activity;
import android.widget.LinearLayout;

import com.pelmelin.tvfoodmaps.TvfoodmapsActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootserviceModuleTest
{
	@Test
	public void moduleAnswersItsMethodAndProperty()
	{
		BootserviceModule module = new BootserviceModule();
		assertEquals("hello world", module.example());
		assertEquals("hello world", module.getExampleProp());
		module.setExampleProp("changed");
		// The call, the getter and the setter above must each log exactly once.
		assertEquals(1, logged("example called"));
		assertEquals(1, logged("get example property"));
		assertEquals(1, logged("set example property: changed"));
	}

	@Test
	public void exampleProxyMakesAViewArrangedByItsLayout()
	{
		Activity activity = Robolectric.buildActivity(TvfoodmapsActivity.class).setup().get();
		// The two arrays pair by index: "grid" and a missing layout both expect DEFAULT.
		String[] layouts = { "horizontal", "vertical", "grid", null };
		LayoutArrangement[] arrangements = { LayoutArrangement.HORIZONTAL, LayoutArrangement.VERTICAL,
			LayoutArrangement.DEFAULT, LayoutArrangement.DEFAULT };
		for (int i = 0; i < layouts.length; i++) {
			ExampleProxy proxy = new ExampleProxy();
			KrollDict dict = new KrollDict();
			dict.put("message", "view " + i);
			// Leaving the key out in the last case checks what the proxy does when no layout is
			// given.
			if (layouts[i] != null) {
				dict.put("layout", layouts[i]);
			}
			proxy.handleCreationDict(dict);
			// The index in the message keeps each count at one, though earlier passes of the loop
			// logged similar lines.
			assertEquals(1, logged("example created with message: view " + i));

			TiUIView view = proxy.createView(activity);
			TiCompositeLayout layout = (TiCompositeLayout) view.getNativeView();
			assertSame(activity, layout.getContext());
			assertEquals(arrangements[i], layout.getArrangement());
			// Only the horizontal case (i == 0) expects a horizontal orientation; vertical, grid
			// and no layout all expect vertical.
			assertEquals(i == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, layout.getOrientation());
			TiCompositeLayout.LayoutParams params = (TiCompositeLayout.LayoutParams) layout.getLayoutParams();
			// The layout params must mark the view to fill both width and height.
			assertTrue(params.autoFillsWidth && params.autoFillsHeight);
		}

		// A fresh proxy that got no creation dict, so getMessage must answer the fixed greeting;
		// setMessage is checked only through its log line.
		ExampleProxy proxy = new ExampleProxy();
		proxy.printMessage("hi");
		assertEquals("Hello World from my module", proxy.getMessage());
		proxy.setMessage("bye");
		assertEquals(1, logged("printing message: hi"));
		assertEquals(1, logged("Tried setting module message to: bye"));
	}
}
