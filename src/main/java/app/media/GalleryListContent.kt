/*
 * Fills a LazyListScope with the rows of one of two screens, picked by the mode its secondary
 * constructor sets: a gallery of a job's works, or a searchable catalog. Each constructor maps its
 * arguments onto the shared private fields, many typed Any. Invoke is called with the scope and
 * casts the fields back according to the mode. Each field's value is read when invoke runs, so the
 * rows reflect the values at that moment. Fixed rows come first, then conditional rows and keyed
 * item runs in order.
 */
package app.media

import androidx.compose.foundation.lazy.LazyListScope

import app.lists.ListItemKey
import app.panels.CatalogErrorContent
import app.panels.GalleryMoreContent
import app.results.ResultItemContent
import app.search.CatalogController
import app.search.CatalogEntry
import app.search.CatalogEntryContent
import app.search.CatalogLoader
import app.search.CatalogSearchContent
import app.search.CatalogSingletons
import app.search.category
import app.ui.GalleryQueryContent
import app.ui.ItemContentTypes
import app.ui.ItemKeys
import app.ui.LoadMoreContent
import app.ui.SectionContent

import java.util.ArrayList
import java.util.LinkedHashMap

class GalleryListContent

/**
 * Fields typed Any hold different types per mode, and invoke casts them for the current mode, so a
 * value of another type throws ClassCastException only when its branch runs.
 */
private constructor(
	// 0 builds the gallery list, any other value the catalog list
	private val mode: Int,
	private val work: Any,
	private val query: P.raw.b0_2,
	private val navigation: Any,
	private val callbacks: y3.s_2,
	private val loadedItems: P.raw.b0_2,
	private val title: Any,
	private val filter: P.raw.b0_2,
	private val loading: P.raw.b0_2,
	private val works: P.raw.b0_2,
	private val searchText: P.raw.b0_2,
	private val showHeaders: P.raw.b0_2,
	private val selection: Any,
	private val expanded: Any,
	private val progress: Any,
	private val sortOrder: Any,
	private val scrollState: Any
) : (Any?) -> Any? {
	// Builds the catalog variant with mode 1. Arguments land in fields with other names, for
	// example favorite goes to work and query goes to callbacks, so read invoke by field name
	// rather than parameter name.
	constructor(
		navigation: CatalogController,
		callbacks: CatalogLoader,
		title: P.raw.b0_2,
		searchText: P.raw.b0_2,
		works: P.raw.b0_2,
		loading: P.raw.b0_2,
		sortOrder: P.raw.b0_2,
		filter: P.raw.b0_2,
		selection: P.raw.b0_2,
		favorite: g4.a_2,
		progress: Function1<*, *>,
		onConfirmDelete: Function1<*, *>,
		trustedAuth: g4.e_2,
		listState: u4.c_2,
		focusRequester: v3.b_2,
		query: y3.s_2
	) : this(
		1,
		favorite,
		title,
		navigation,
		query,
		searchText,
		trustedAuth,
		works,
		loading,
		sortOrder,
		filter,
		selection,
		progress,
		focusRequester,
		onConfirmDelete,
		listState,
		callbacks
	)

	// Builds the gallery variant with mode 0, passing arguments positionally. The form string
	// becomes title, which invoke casts to String.
	constructor(
		accountHash: GalleryJob,
		showPanel: P.raw.b0_2,
		query: p4.x_2,
		onLoadMore: y3.s_2,
		call: P.raw.b0_2,
		form: String,
		formState: P.raw.b0_2,
		gallery: P.raw.b0_2,
		navigation: P.raw.b0_2,
		searchQuery: P.raw.b0_2,
		title: P.raw.b0_2,
		callbackFailures: P.raw.b0_2,
		selection: P.raw.b0_2,
		expanded: P.raw.b0_2,
		progress: P.raw.b0_2,
		filter: P.raw.b0_2
	) : this(
		0,
		accountHash,
		showPanel,
		query,
		onLoadMore,
		call,
		form,
		formState,
		gallery,
		navigation,
		searchQuery,
		title,
		callbackFailures,
		selection,
		expanded,
		progress,
		filter
	)

	override operator fun invoke(response: Any?): Any? {
		// The cast throws ClassCastException if invoke is given anything other than a
		// LazyListScope.
		response as LazyListScope
		when (mode) {
			0 -> {
				// The job section row with variant 0 is always the first gallery row.
				response.item(
					content = X.a_2(
						761289269,
						JobSectionContent(this.work as GalleryJob, 0),
						true
					)
				)
				// The query row appears only while query holds a non-null String.
				val q = this.query.value as String?
				if (q != null) {
					response.item(
						content = X.a_2(
							-491424112,
							GalleryQueryContent(
								this.work as GalleryJob,
								this.loadedItems,
								this.query,
								this.filter,
								this.loading,
								this.works,
								this.searchText,
								this.showHeaders,
								this.selection as P.raw.b0_2,
								this.title as String,
								this.navigation as p4.x_2,
								this.callbacks
							),
							true
						)
					)
				}
				if (this.filter.value as Set<*>? != null) {
					val set = this.filter.value as Set<*>?
					if (set == null || !set.contains((this.work as GalleryJob).key())) {
						response.item(
							content = X.a_2(
								1419266567,
								JobSectionContent(this.work as GalleryJob, 2),
								true
							)
						)
					}
				}
				// An empty works list gives one section row only when showHeaders is true, and
				// nothing more when it is false. Both values must be non-null or the casts throw.
				if ((this.works.value as List<*>).isEmpty() && this.showHeaders.value as Boolean) {
					response.item(
						content = X.a_2(
							-1609629944,
							SectionContent(this.work as GalleryJob, 6, this.expanded as P.raw.b0_2),
							true
						)
					)
				} else if (!(this.works.value as List<*>).isEmpty()) {
					// A non-empty list gets a title row and one keyed item per work. A more row
					// follows when searchText is not blank.
					response.item(content = GalleryListSingletons.sectionTitle)
					val list = this.works.value as List<*>
					// The same captured list feeds the key, content type and content builders, so
					// all three index one snapshot.
					response.items(
						list.size,
						ListItemKey(ItemKeys(14), 16, list),
						ItemContentTypes(2, list),
						X.a_2(
							-632812321,
							WorkItemContent(
								list,
								this.callbacks,
								this.loadedItems,
								this.expanded as P.raw.b0_2,
								this.navigation as p4.x_2,
								this.selection as P.raw.b0_2,
								this.progress as P.raw.b0_2,
								this.loading,
								this.sortOrder as P.raw.b0_2,
								this.works,
								this.query,
								this.scrollState as P.raw.b0_2
							),
							true
						)
					)
					if (!(this.searchText.value as String).isBlank()) {
						response.item(
							content = X.a_2(
								250334348,
								GalleryMoreContent(
									this.work as GalleryJob,
									this.selection as P.raw.b0_2,
									this.searchText,
									this.works,
									this.showHeaders,
									this.query,
									this.title as String,
									this.navigation as p4.x_2,
									this.callbacks
								),
								true
							)
						)
					}
				}
			}
			else -> {
				// The section row and the search row always open the catalog list.
				response.item(
					content = X.a_2(
						-257740146,
						SectionContent(this.work as g4.a_2, 11, this.selection as Function1<*, *>),
						true
					)
				)
				response.item(
					content = X.a_2(
						365820471,
						CatalogSearchContent(this.query, this.expanded as v3.b_2),
						true
					)
				)
				// In catalog mode the progress field holds the onConfirmDelete callback.
				val onConfirmDelete = this.progress as Function1<*, *>
				// A non-blank query shows search results, and a blank one shows the browse list.
				// Query must hold a non-null String here or the cast throws.
				if (!(this.query.value as String).isBlank()) {
					val results = this.loadedItems.value as List<*>?
					if (this.filter.value as String? != null) {
						response.item(
							content = X.a_2(
								550566299,
								CatalogSearchContent(this.expanded as v3.b_2, this.filter),
								true
							)
						)
					} else if (results == null) {
						response.item(content = CatalogSingletons.searching)
					} else if (results.isEmpty()) {
						response.item(content = CatalogSingletons.noResults)
					} else {
						response.items(
							results.size,
							ListItemKey(ItemKeys(23), 24, results),
							ItemContentTypes(5, results),
							X.a_2(
								-632812321,
								ResultItemContent(1, onConfirmDelete, this.expanded as v3.b_2, results),
								true
							)
						)
					}
				} else {
					val isLoading = this.loading.value as Boolean
					val value = this.works.value as List<*>
					// The loading row replaces the list only while no works exist yet, so works
					// already loaded stay visible during loading.
					if (isLoading && value.isEmpty()) {
						response.item(content = CatalogSingletons.loading)
					} else {
						val error = this.searchText.value as String?
						if (error != null && value.isEmpty()) {
							response.item(
								content = X.a_2(
									-995845237,
									CatalogErrorContent(
										this.expanded as v3.b_2,
										this.sortOrder as u4.c_2,
										this.scrollState as CatalogLoader,
										this.searchText
									),
									true
								)
							)
						} else if (value.isEmpty()) {
							response.item(content = CatalogSingletons.empty)
						} else {
							// Entries are grouped by category, each group under its own header item
							val groups = LinkedHashMap<String, MutableList<Any?>>()
							// LinkedHashMap keeps groups in order of first appearance. For
							// example, categories A, B, A give group A with items one and three,
							// then group B with item two.
							for (item in value) {
								val entry = item as CatalogEntry
								var group = groups[entry.category]
								if (group == null) {
									group = ArrayList()
									groups[entry.category] = group
								}
								group.add(item)
							}
							val entries = groups.entries
							for ((key, value) in entries) {
								// Header keys stay unique because each category is a map key only
								// once, giving header-A then header-B in that example.
								response.item(
									key = "header-$key",
									content = X.a_2(
										-1253333713,
										SectionContent(value, 12, this.expanded as v3.b_2),
										true
									)
								)
								response.items(
									value.size,
									ListItemKey(ItemKeys(24), 25, value),
									ItemContentTypes(6, value),
									X.a_2(
										-632812321,
										CatalogEntryContent(
											value,
											this.navigation as CatalogController,
											this.callbacks,
											onConfirmDelete,
											this.sortOrder as u4.c_2,
											this.scrollState as CatalogLoader,
											this.title as g4.e_2
										),
										true
									)
								)
							}
							// The load more row follows the last group only while showHeaders is
							// true.
							if (this.showHeaders.value as Boolean) {
								response.item(
									content = X.a_2(
										-276189841,
										LoadMoreContent(
											this.sortOrder as u4.c_2,
											this.scrollState as CatalogLoader,
											this.loading,
											8
										),
										true
									)
								)
							}
						}
					}
				}
			}
		}
		// Unit is returned because the function type declares Any? as its result.
		return Unit
	}
}
