// Stand-in for Firebase instance-id's InstanceIdResult (needs Google's servers): the token of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
