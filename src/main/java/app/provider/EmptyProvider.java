/*
 * Implements Holder but declares no members of its own.
 */
package app.provider;

import holder.Holder;

public final class EmptyProvider implements Holder {
}
