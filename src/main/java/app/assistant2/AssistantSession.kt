package app.assistant2

import app.media2.RpcClient

/** What the main screen's loaders share: the application's RPC client. */
class AssistantSession(val rpc: RpcClient)
