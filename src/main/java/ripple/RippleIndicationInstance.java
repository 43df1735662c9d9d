/*
 * Indication that draws a ripple state layer through RippleDrawer and a press animation taken from
 * a RippleContainer's pool. drawIndication reads the color and alpha states each frame. onStop and
 * onCancel clear the press animation and hand the pooled RippleAnimation back to the owner.
 */
package ripple;

import drawing.DrawParams;
import effects.RippleDrawer;
import foundation.IndicationDrawer;
import graphics.CanvasUtils;
import math.MathUtils;
import node.DrawScope;
import platform.Invalidator;
import registry.RippleRegistry;
import runtime.ComposeUtils;
import runtime.ComposerEmpty;
import runtime.IndicationInstance;
import runtime.MutableState;
import runtime.WritableState;
import state.StateReader;

import android.view.ViewGroup;

import java.util.LinkedHashMap;

public final class RippleIndicationInstance implements IndicationInstance, RippleHost, IndicationDrawer {
	public final boolean bounded;
	public final float radius;
	public final MutableState color;
	public final MutableState alpha;
	public final ViewGroup container;
	public final RippleDrawer ripple;
	public final boolean boundsFlag;
	/**
	 * Holds the active RippleAnimation, or null when no press is shown; drawIndication draws only
	 * a non-null value.
	 */
	public final WritableState pressAnimation;
	public final WritableState enabled;
	/**
	 * Zero and -1 mark "not drawn yet"; both are set on every drawIndication call.
	 */
	public long lastSize;
	public int radiusPx;
	public final Invalidator onInvalidate;
	public RippleContainer owner;

	public RippleIndicationInstance(boolean bounded, float radius, MutableState color, MutableState alpha, ViewGroup container) {
		this.bounded = bounded;
		this.ripple = new RippleDrawer(bounded, new StateReader(alpha, 2));
		this.boundsFlag = bounded;
		this.radius = radius;
		this.color = color;
		this.alpha = alpha;
		this.container = container;
		ComposerEmpty composerEmpty = ComposerEmpty.INSTANCE;
		this.pressAnimation = ComposeUtils.createState(null, composerEmpty);
		this.enabled = ComposeUtils.createState(Boolean.TRUE, composerEmpty);
		this.lastSize = 0L;
		this.radiusPx = -1;
		this.onInvalidate = new Invalidator(13, this);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
		// Reads the field once, so the null check and the later use act on the same owner.
		RippleContainer owner = this.owner;
		if (owner != null) {
			// Clears pressAnimation first, so the next draw no longer paints the animation that is
			// about to be recycled.
			resetRipple();
			RippleRegistry rippleRegistry = owner.registry;
			RippleAnimation rippleAnimation = (RippleAnimation) ((LinkedHashMap) rippleRegistry.hostToRipple).get(this);
			if (rippleAnimation != null) {
				// Disposes the animation, removes it from both registry maps, then returns it to
				// availableRipples for reuse by another host.
				rippleAnimation.dispose();
				LinkedHashMap linkedHashMap = (LinkedHashMap) rippleRegistry.hostToRipple;
				RippleAnimation rememberedValue = (RippleAnimation) linkedHashMap.get(this);
				if (rememberedValue != null) {
					((LinkedHashMap) rippleRegistry.rippleToHost).remove(rememberedValue);
				}
				// Removing the host entry after the reverse lookup keeps the two maps consistent;
				// a host with no registered animation changes nothing.
				linkedHashMap.remove(this);
				owner.availableRipples.add(rippleAnimation);
			}
		}
	}

	@Override
	public final void onCancel() {
		RippleContainer owner = this.owner;
		if (owner != null) {
			// Same release path as onStop: cancellation also hands the pooled animation back.
			resetRipple();
			RippleRegistry rippleRegistry = owner.registry;
			RippleAnimation rippleAnimation = (RippleAnimation) ((LinkedHashMap) rippleRegistry.hostToRipple).get(this);
			if (rippleAnimation != null) {
				rippleAnimation.dispose();
				LinkedHashMap linkedHashMap = (LinkedHashMap) rippleRegistry.hostToRipple;
				RippleAnimation rememberedValue = (RippleAnimation) linkedHashMap.get(this);
				if (rememberedValue != null) {
					((LinkedHashMap) rippleRegistry.rippleToHost).remove(rememberedValue);
				}
				linkedHashMap.remove(this);
				owner.availableRipples.add(rippleAnimation);
			}
		}
	}

	@Override
	public final void resetRipple() {
		this.pressAnimation.setValue(null);
	}

	@Override
	public final void drawIndication(DrawScope drawScope) {
		DrawParams drawParams = drawScope.drawParams;
		this.lastSize = drawParams.getSize();
		float radius = this.radius;
		// With a NaN radius the size decides: a 30x40 area has half-diagonal 25, and at a density
		// of 2 a bounded ripple adds 10dp, giving 20px, so radiusPx is 45. Otherwise the given
		// radius is rounded to pixels.
		this.radiusPx = Float.isNaN(radius) ? MathUtils.roundToInt(RippleUtils.computeRippleRadius(drawScope, this.boundsFlag, drawParams.getSize())) : drawParams.roundToPx(radius);
		long rippleColor = ((graphics.ColorValue) this.color.getValue()).value;
		float pressedAlpha = ((RippleAlpha) this.alpha.getValue()).pressedAlpha;
		// Content is drawn before the ripple layers so the ripple paints over it.
		drawScope.drawContent();
		this.ripple.draw(drawScope, Float.isNaN(radius) ? RippleUtils.computeRippleRadius(drawScope, this.bounded, drawParams.getSize()) : drawScope.toPx(radius), rippleColor);
		graphics.Canvas canvas = drawParams.drawContext.getCanvas();
		((Boolean) this.enabled.getValue()).booleanValue();
		RippleAnimation rippleAnimation = (RippleAnimation) this.pressAnimation.getValue();
		if (rippleAnimation != null) {
			// The animation is updated with the current size, color and pressed alpha before it
			// paints on the native canvas.
			rippleAnimation.update(drawParams.getSize(), rippleColor, pressedAlpha);
			rippleAnimation.draw(CanvasUtils.getNativeCanvas(canvas));
		}
	}
}
