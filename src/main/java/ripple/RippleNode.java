/*
 * Base modifier node for ripples. It queues interactions until the node has a size, then turns
 * presses into startRipple and releases or cancels into endRipple, which subclasses implement.
 * draw paints content, then the state layer, then the subclass's ripples.
 */
package ripple;

import effects.RippleDrawer;
import modifier.ModifierNode;
import node.AttachAwareModifier;
import node.DrawModifier;
import node.DrawScope;
import node.NodeUtils;
import node.SizeAwareModifier;
import unit.Density;

public abstract class RippleNode extends ModifierNode implements DrawModifier, SizeAwareModifier, AttachAwareModifier {
	public final interaction.InteractionSource interactionSource;
	public final boolean bounded;
	public final float radius;
	public final paint.ColorProvider color;
	public final indication.IndicationFactory rippleIndication;
	/**
	 * Zero until the first onSize; targetRadius is also unset until then.
	 */
	public long rippleSize;
	public final lists.EffectList ripples;
	public boolean hasRipple;
	public RippleDrawer drawer;
	public float targetRadius;

	public RippleNode(interaction.InteractionSource interactionSource, boolean bounded, float radius, paint.ColorProvider color, indication.IndicationFactory rippleIndication) {
		this.interactionSource = interactionSource;
		this.bounded = bounded;
		this.radius = radius;
		this.color = color;
		this.rippleIndication = rippleIndication;
		this.rippleSize = 0L;
		this.ripples = new lists.EffectList();
	}

	public abstract void drawRipples(DrawScope drawScope);

	public abstract void endRipple(interaction.PressInteraction pressInteraction);

	public abstract void startRipple(interaction.PressInteraction pressInteraction, long size, float radius);

	@Override
	public final void onAttach() {
		// Launches RippleRestartBlock in the node's coroutine scope when the node is attached.
		coroutines.CoroutineHelpers.launch(this.getCoroutineScope(), null, null, new RippleRestartBlock(this, null), 3);
	}

	@Override
	public final void onSize(long size) {
		this.hasRipple = true;
		Density density = NodeUtils.requireLayoutNode(this).density;
		// The size and radius are computed before the queue is drained, because startRipple takes
		// both values.
		this.rippleSize = conversion.UiHelpers.toSize(size);
		float radius = this.radius;
		// With a NaN radius and an unbounded ripple, a 60x80 node gives a diagonal of 100, so
		// targetRadius is 50; a bounded ripple adds 10dp on top.
		this.targetRadius = Float.isNaN(radius) ? RippleUtils.computeRippleRadius(density, this.bounded, this.rippleSize) : density.toPx(radius);
		// Handle the interactions queued so far, then empty the queue.
		lists.EffectList effectList = this.ripples;
		Object[] content = effectList.content;
		int count = effectList.size;
		for (int index = 0; index < count; index++) {
			processEffect((interaction.Interaction) content[index]);
		}
		// Clears the used slots before zeroing the count, so the list keeps no references to
		// handled interactions.
		collections.ArrayOps.fill(effectList.content, 0, effectList.size);
		effectList.size = 0;
	}

	public final void processEffect(interaction.Interaction event) {
		// Release and cancel events carry their original press, so endRipple can find the ripple
		// it started; other interaction types are ignored.
		if (event instanceof interaction.PressInteraction) {
			startRipple((interaction.PressInteraction) event, this.rippleSize, this.targetRadius);
		} else if (event instanceof interaction.ReleaseInteraction) {
			endRipple(((interaction.ReleaseInteraction) event).press);
		} else if (event instanceof interaction.CancelInteraction) {
			endRipple(((interaction.CancelInteraction) event).press);
		}
	}

	@Override
	public final void draw(DrawScope drawScope) {
		drawScope.drawContent();
		RippleDrawer rippleDrawer = this.drawer;
		// The state layer is drawn only once a drawer has been assigned; the ripples are still
		// drawn without one.
		if (rippleDrawer != null) {
			rippleDrawer.draw(drawScope, this.targetRadius, this.color.getColor());
		}
		drawRipples(drawScope);
	}

	@Override
	public final boolean shouldAutoInvalidate() {
		return false;
	}
}
