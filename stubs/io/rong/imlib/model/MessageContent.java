// Stands in for RongCloud IM's message content base; each kind's toString is the text the
// stand-in's conversation screens show for it.
package io.rong.imlib.model;

public abstract class MessageContent {
}
