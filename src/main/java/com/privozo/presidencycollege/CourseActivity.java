/*
 * Declares an empty public class in this package with no declared members.
 */
package com.privozo.presidencycollege;

public class CourseActivity {

}
