/*
 * Stand-in for the app's servers (see StandInServer): one path's answer, made from the request and the Store.
 */
package standin;

import com.google.gson.JsonObject;

interface Route {
    JsonObject answer(Request request, Store store);
}
