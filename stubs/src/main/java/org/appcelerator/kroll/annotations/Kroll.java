// Stand-in for the Titanium runtime's Kroll annotations.
package org.appcelerator.kroll.annotations;

public @interface Kroll {
	@interface argument {
		boolean optional() default false;
	}
}
