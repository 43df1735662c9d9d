package F3

import app.media.Control

// Bridge: F3.ControlSpec builds an app.media.Control under the parameter names the schema parser passes.
fun ControlSpec(key: String, type: String?, values: List<String> = emptyList(), min: Double = 0.0, max: Double = 0.0, intStep: Boolean = false, initial: String): Control =
    Control(key, type, values, min, max, intStep, initial)
