package app.content

/** The item app.picker.ModelPickerComponents.ModelPicker shows: nothing makes one and nothing reads it. */
class ModelItemData
