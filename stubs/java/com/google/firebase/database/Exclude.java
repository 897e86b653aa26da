// Stand-in for Firebase Realtime Database's @Exclude (the library is not served here): a marked getter,
// setter or field is left out when objects are mapped to and from the in-memory tree.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
