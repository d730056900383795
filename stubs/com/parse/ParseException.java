/* Stand-in for the Parse SDK's ParseException (plain stand-in, no real service). */
package com.parse;

public class ParseException extends Exception {
}
