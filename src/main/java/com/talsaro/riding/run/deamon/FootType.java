/*
 * Lists eleven named kinds as plain constants with no fields or behavior.
 */
package com.talsaro.riding.run.deamon;

public enum FootType {
    innerRun, outterRun, still, run, walk, unkown, sit, move, quiet, transport, checkAdd
}
